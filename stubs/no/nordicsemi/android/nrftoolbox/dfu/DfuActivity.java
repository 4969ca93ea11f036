/* Stand-in for the nRF Toolbox DFU screen (the firmware flasher, not available here): it opens with
 * the layout activity_feature_dfu and says which band and firmware it would flash; it flashes nothing. */
package no.nordicsemi.android.nrftoolbox.dfu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.util.Utils;

public class DfuActivity extends Activity {

	/** The file UpdateFw downloads; the real flasher would send it to the band. */
	public static final String FW_FILE = "LifeBalanz_FW.bin";

	/**
	 * Unlike the nRF Toolbox DFU screen, which uploads firmware to the device, this only fills in
	 * text views and sends nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feature_dfu);
		((TextView) findViewById(R.id.tv_deviceName)).setText(String.valueOf(BluetoothApi.getConnectAddress()));
		((TextView) findViewById(R.id.dfu_deviceVersion_name)).setText(Utils.getshareprefrence(this, "FirmwareVersion"));
		((TextView) findViewById(R.id.file_name)).setText(FW_FILE);
		((TextView) findViewById(R.id.file_status)).setText(getString(R.string.dfu_status_uploading_msg,
				FW_FILE, String.valueOf(BluetoothApi.getConnectAddress())));
	}
}
