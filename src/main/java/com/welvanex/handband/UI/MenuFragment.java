/*
 * A sliding-menu fragment that switches the host activity's content among seven page fragments.
 * onActivityCreated pulls the seven fragments from the host into rightFragments, keyed by page
 * index, then shows the page at currentIndex. When the page changes or enforce is true, each
 * show...Page method runs a transaction that hides the other six pages, calls update on the chosen
 * one and shows it, then closes the sliding menu. drawButtonsBackground then highlights that
 * page's button. Button clicks and switchCategory both take this path, and the host must be a
 * FragmentMainActivity for its casts to succeed.
 */
package com.welvanex.handband.UI;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.welvanex.handband.R;
import com.welvanex.handband.setting.FragmentSetting;

/**
 * this class represents the left menu, it support we to switch the different
 * pages of our app.
 */
@SuppressLint("ValidFragment")
public class MenuFragment extends Fragment {
    /**
     * These indices serve both as keys in rightFragments and as switch cases. onActivityCreated
     * fills the array with the literal keys 0 to 6, so renumbering these constants means updating
     * those literals too.
     */
    public static final int MAINBAND_INDEX = 0;
    public static final int PROFILE_INDEX = 1;
    public static final int TARGET_INDEX = 2;
    public static final int SLEEPALARM_INDEX = 3;
    public static final int DEVICE_INDEX = 4;
    public static final int SETTING_INDEX = 5;
    public static final int ABOUT_INDEX = 6;

    private Layout  layout;
    /**
     * Index of the page last shown. It starts at the main band page, and because the instance is
     * retained it survives activity recreation, so onActivityCreated reopens the same page.
     */
    private int currentIndex = 0;
    /**
     * Maps each page index to its fragment. Every show...Imp method reads all seven entries, so
     * all of them must be filled before any page switch.
     */
    private SparseArray<Fragment> rightFragments = new SparseArray<Fragment>();

	/**
	 * Creates the fragment with an empty arguments bundle; nothing in this class reads those
	 * arguments.
	 */
	public static MenuFragment newInstance() {

		MenuFragment frag = new MenuFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Each getter's fragment must match the type the matching show...Imp method casts it to,
        // or that cast throws ClassCastException. SparseArray.append with an existing key replaces
        // the value, so running this again on a retained instance does not add duplicates.
        rightFragments.append(0, ((FragmentMainActivity)getActivity()).getMyFragmentMainband());
        rightFragments.append(1, ((FragmentMainActivity)getActivity()).getMyFragmentProfile());
        rightFragments.append(2, ((FragmentMainActivity)getActivity()).getMyFragmentTarget());
        rightFragments.append(3, ((FragmentMainActivity)getActivity()).getMyFragmentSleepAlarm());
        rightFragments.append(4, ((FragmentMainActivity)getActivity()).getMyFragmentDevice());
        rightFragments.append(5, ((FragmentMainActivity)getActivity()).getMyFragmentSetting());
        rightFragments.append(6, ((FragmentMainActivity)getActivity()).getMyFragmentAbout());
		
		// switchCategory forces the switch, so the page is built even though currentIndex already
		// equals the index. layout is already set here because onCreateView runs before
		// onActivityCreated.
		switchCategory(currentIndex);
	}

    /**
     * Shows the page for position even if it is already current, then highlights its button. A
     * position outside 0 to 6 matches no case, so no page changes, yet drawButtonsBackground still
     * resets every button and highlights none. For example, position 9 leaves all seven buttons
     * with the normal background.
     */
    public void switchCategory(int position) {
        switch(position) {
            case MAINBAND_INDEX:
                showMainbandPage(true);
                break;
            case PROFILE_INDEX:
                showProfilePage(true);
                break;
            case TARGET_INDEX:
                showTargetPage(true);
                break;
            case SLEEPALARM_INDEX:
                showSleepAlarmPage(true);
                break;
            case DEVICE_INDEX:
                showDevicePage(true);
                break;
            case SETTING_INDEX:
                showSettingPage(true);
                break;
            case ABOUT_INDEX:
                showAboutPage(true);
                break;
            default:
                break;
        }
        drawButtonsBackground(position);
    }
    
    /**
     * Returns true when the main band page was already current and enforce was false; in that case
     * no transaction runs. Otherwise it sets currentIndex before the transaction and returns
     * false. The other show...Page methods follow the same pattern for their own index.
     */
    private boolean showMainbandPage(boolean enforce) {
    	boolean is_already_showing = true;
        // Both branches close the sliding menu, so tapping the button of the page already shown
        // still dismisses the menu without rebuilding the page.
        if (currentIndex != MAINBAND_INDEX || enforce) {
            currentIndex = MAINBAND_INDEX;

	        showMainbandImp();

	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
	        
	        is_already_showing = false;
        } else {
	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
        }
	        
        return is_already_showing;
    }

    /**
     * Hides the six other pages and shows the main band page in one transaction, so only one page
     * is visible once it commits. update runs before show so the page refreshes its data as it
     * becomes visible; the other show...Imp methods do the same for their own page.
     */
    private void showMainbandImp() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.hide(rightFragments.get(PROFILE_INDEX));
        trans.hide(rightFragments.get(DEVICE_INDEX));
        trans.hide(rightFragments.get(TARGET_INDEX));
        trans.hide(rightFragments.get(SLEEPALARM_INDEX));
        trans.hide(rightFragments.get(SETTING_INDEX));
        trans.hide(rightFragments.get(ABOUT_INDEX));

        // The cast requires the fragment stored at MAINBAND_INDEX to be a FragmentMainband.
        FragmentMainband mainband = (FragmentMainband) rightFragments.get(MAINBAND_INDEX);
        mainband.update();
        trans.show(mainband);
        
        // commit schedules the transaction to run on the main thread later rather than applying it
        // at once.
        trans.commit();
    }
    
    /**
     * Same flow as showMainbandPage, keyed on PROFILE_INDEX; true means the profile page was
     * current and not forced.
     */
    private boolean showProfilePage(boolean enforce) {
    	boolean is_already_showing = true;
        if (currentIndex != PROFILE_INDEX || enforce) {
            currentIndex = PROFILE_INDEX;

	        showProfileImp();

	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
	        
	        is_already_showing = false;
        } else {
	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
        }
        return is_already_showing;
    }

    /**
     * Hides the main band page along with the four other pages and the about page, refreshes the
     * profile page and shows it.
     */
    private void showProfileImp() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.hide(rightFragments.get(MAINBAND_INDEX));
        trans.hide(rightFragments.get(DEVICE_INDEX));
        trans.hide(rightFragments.get(TARGET_INDEX));
        trans.hide(rightFragments.get(SLEEPALARM_INDEX));
        trans.hide(rightFragments.get(SETTING_INDEX));
        trans.hide(rightFragments.get(ABOUT_INDEX));

        // The entry at PROFILE_INDEX must be a FragmentProfile for this cast to succeed.
        FragmentProfile p = (FragmentProfile) rightFragments.get(PROFILE_INDEX);
        p.update();
        trans.show(p);
        
        trans.commit();
    }

    /**
     * Same flow as showMainbandPage, keyed on DEVICE_INDEX.
     */
    private boolean showDevicePage(boolean enforce) {
    	boolean is_already_showing = true;
        if (currentIndex != DEVICE_INDEX || enforce) {
            currentIndex = DEVICE_INDEX;

	        showDeviceImp();

	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
	        
	        is_already_showing = false;
        } else {
	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
        }
        return is_already_showing;
    }

    private void showDeviceImp() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.hide(rightFragments.get(MAINBAND_INDEX));
        trans.hide(rightFragments.get(PROFILE_INDEX));
        trans.hide(rightFragments.get(TARGET_INDEX));
        trans.hide(rightFragments.get(SLEEPALARM_INDEX));
        trans.hide(rightFragments.get(SETTING_INDEX));
        trans.hide(rightFragments.get(ABOUT_INDEX));

        // The entry at DEVICE_INDEX must be a FragmentDevice; update is called before the page is
        // shown.
        FragmentDevice d = (FragmentDevice) rightFragments.get(DEVICE_INDEX);
        d.update();

        trans.show(d);
        
        trans.commit();
    }
    
    /**
     * Same flow as showMainbandPage, keyed on TARGET_INDEX.
     */
    private boolean showTargetPage(boolean enforce) {
    	boolean is_already_showing = true;
        if (currentIndex != TARGET_INDEX || enforce) {
            currentIndex = TARGET_INDEX;

	        showTargetImp();

	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
	        
	        is_already_showing = false;
        } else {
	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
        }
        return is_already_showing;
    }

    private void showTargetImp() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.hide(rightFragments.get(MAINBAND_INDEX));
        trans.hide(rightFragments.get(PROFILE_INDEX));
        trans.hide(rightFragments.get(DEVICE_INDEX));
        trans.hide(rightFragments.get(SLEEPALARM_INDEX));
        trans.hide(rightFragments.get(SETTING_INDEX));
        trans.hide(rightFragments.get(ABOUT_INDEX));

        // The entry at TARGET_INDEX must be a FragmentTarget for this cast to succeed.
        FragmentTarget target = (FragmentTarget)rightFragments.get(TARGET_INDEX);
        target.update();
        
        trans.show(target);
        
        trans.commit();
    }

    /**
     * Same flow as showMainbandPage, keyed on SLEEPALARM_INDEX.
     */
    private boolean showSleepAlarmPage(boolean enforce) {
    	boolean is_already_showing = true;
        if (currentIndex != SLEEPALARM_INDEX || enforce) {
            currentIndex = SLEEPALARM_INDEX;

	        showSleepAlarmImp();

	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
	        
	        is_already_showing = false;
        } else {
	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
        }
        return is_already_showing;
    }

    private void showSleepAlarmImp() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.hide(rightFragments.get(MAINBAND_INDEX));
        trans.hide(rightFragments.get(PROFILE_INDEX));
        trans.hide(rightFragments.get(DEVICE_INDEX));
        trans.hide(rightFragments.get(TARGET_INDEX));
        trans.hide(rightFragments.get(SETTING_INDEX));
        trans.hide(rightFragments.get(ABOUT_INDEX));

        // The entry at SLEEPALARM_INDEX must be a FragmentSleepAlarm for this cast to succeed.
        FragmentSleepAlarm sleepalarm = (FragmentSleepAlarm)rightFragments.get(SLEEPALARM_INDEX);
        sleepalarm.update();
        trans.show(sleepalarm);
        
        trans.commit();
    }

    /**
     * Same flow as showMainbandPage, keyed on SETTING_INDEX.
     */
    private boolean showSettingPage(boolean enforce) {
    	boolean is_already_showing = true;
        if (currentIndex != SETTING_INDEX || enforce) {
            currentIndex = SETTING_INDEX;

	        showSettingImp();

	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
	        
	        is_already_showing = false;
        } else {
	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
        }
        return is_already_showing;
    }

    private void showSettingImp() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.hide(rightFragments.get(MAINBAND_INDEX));
        trans.hide(rightFragments.get(PROFILE_INDEX));
        trans.hide(rightFragments.get(DEVICE_INDEX));
        trans.hide(rightFragments.get(TARGET_INDEX));
        trans.hide(rightFragments.get(SLEEPALARM_INDEX));
        trans.hide(rightFragments.get(ABOUT_INDEX));

        // The entry at SETTING_INDEX must be the FragmentSetting type imported from the setting
        // package.
        FragmentSetting fs = (FragmentSetting) rightFragments.get(SETTING_INDEX);
        fs.update();
        trans.show(fs);
        
        trans.commit();
    }

    /**
     * Same flow as showMainbandPage, keyed on ABOUT_INDEX.
     */
    private boolean showAboutPage(boolean enforce) {
    	boolean is_already_showing = true;
        if (currentIndex != ABOUT_INDEX || enforce) {
            currentIndex = ABOUT_INDEX;

	        showAboutImp();

	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
	        
	        is_already_showing = false;
        } else {
	        // close the sliding menu
	        ((FragmentMainActivity) getActivity()).getSlidingMenu().showContent();
        }
        return is_already_showing;
    }

    private void showAboutImp() {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        trans.hide(rightFragments.get(MAINBAND_INDEX));
        trans.hide(rightFragments.get(PROFILE_INDEX));
        trans.hide(rightFragments.get(DEVICE_INDEX));
        trans.hide(rightFragments.get(TARGET_INDEX));
        trans.hide(rightFragments.get(SLEEPALARM_INDEX));
        trans.hide(rightFragments.get(SETTING_INDEX));

        // The entry at ABOUT_INDEX must be a FragmentAbout for this cast to succeed.
        FragmentAbout sa = (FragmentAbout) rightFragments.get(ABOUT_INDEX);
        sa.update();
        trans.show(sa);
        
        trans.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across activity recreation, so currentIndex and
        // rightFragments keep their values while onCreateView and onActivityCreated run again for
        // the new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. The layout's root must be a ScrollView or this cast fails.
        ScrollView v = (ScrollView)inflater.inflate(R.layout.slidingmenu_contents, container, false);
        // A new Layout is built each time the view is created, so the button references point into
        // the current view hierarchy.
        layout = new Layout();
        layout.mainband = (Button)v.findViewById(R.id.btn_mainband);
        layout.profile = (Button)v.findViewById(R.id.btn_profile);
        layout.target = (Button)v.findViewById(R.id.btn_target);
        layout.sleepalarm = (Button)v.findViewById(R.id.btn_sleep_alarm);
        layout.device = (Button)v.findViewById(R.id.btn_device);
        layout.setting = (Button)v.findViewById(R.id.btn_setting);
        layout.about = (Button)v.findViewById(R.id.btn_about);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // All seven buttons share one listener, which dispatches on the clicked view's id.
        layout.mainband.setOnClickListener(onClickListener);
        layout.profile.setOnClickListener(onClickListener);
        layout.target.setOnClickListener(onClickListener);
        layout.sleepalarm.setOnClickListener(onClickListener);
        layout.device.setOnClickListener(onClickListener);
        layout.setting.setOnClickListener(onClickListener);
        layout.about.setOnClickListener(onClickListener);
    }

    /**
     * Clicks pass enforce as false, so tapping the current page's button only closes the menu and
     * redraws the highlight. An id matching no case does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.btn_mainband:
                    showMainbandPage(false);
                    drawButtonsBackground(MAINBAND_INDEX);
                    break;
                case R.id.btn_profile:
                    showProfilePage(false);
                    drawButtonsBackground(PROFILE_INDEX);
                    break;
                case R.id.btn_target:
                    showTargetPage(false);
                    drawButtonsBackground(TARGET_INDEX);
                    break;
                case R.id.btn_sleep_alarm:
                    showSleepAlarmPage(false);
                    drawButtonsBackground(SLEEPALARM_INDEX);
                    break;
                case R.id.btn_device:
                    showDevicePage(false);
                    drawButtonsBackground(DEVICE_INDEX);
                    break;
                case R.id.btn_setting:
                    showSettingPage(false);
                    drawButtonsBackground(SETTING_INDEX);
                    break;
                case R.id.btn_about:
                    showAboutPage(false);
                    drawButtonsBackground(ABOUT_INDEX);
                    break;
            }
        }
    };
    
    /**
     * Every button is reset to the normal drawer background before one gets the highlight colour,
     * which clears the previous page's highlight. For example, moving from index 2 to 4 sets the
     * target button back to btn_drawer_menu and gives the device button ics_blue_semi.
     */
    private void drawButtonsBackground(int index) {
        layout.mainband.setBackgroundResource(R.drawable.btn_drawer_menu);
        layout.profile.setBackgroundResource(R.drawable.btn_drawer_menu);
        layout.device.setBackgroundResource(R.drawable.btn_drawer_menu);
        layout.target.setBackgroundResource(R.drawable.btn_drawer_menu);
        layout.sleepalarm.setBackgroundResource(R.drawable.btn_drawer_menu);
        layout.setting.setBackgroundResource(R.drawable.btn_drawer_menu);
        layout.about.setBackgroundResource(R.drawable.btn_drawer_menu);
        switch(index) {
        case MAINBAND_INDEX:
            layout.mainband.setBackgroundResource(R.color.ics_blue_semi);
            break;
        case PROFILE_INDEX:
            layout.profile.setBackgroundResource(R.color.ics_blue_semi);
            break;
        case TARGET_INDEX:
            layout.target.setBackgroundResource(R.color.ics_blue_semi);
            break;
        case SLEEPALARM_INDEX:
            layout.sleepalarm.setBackgroundResource(R.color.ics_blue_semi);
            break;
        case DEVICE_INDEX:
            layout.device.setBackgroundResource(R.color.ics_blue_semi);
            break;
        case SETTING_INDEX:
            layout.setting.setBackgroundResource(R.color.ics_blue_semi);
            break;
        case ABOUT_INDEX:
            layout.about.setBackgroundResource(R.color.ics_blue_semi);
            break;
        }
    }
    
    
    private void switchFragment(Fragment fragment) {
    	if (getActivity() == null)
    		return;
    	
    	if (getActivity() instanceof FragmentMainActivity) {
    		FragmentMainActivity fca = (FragmentMainActivity) getActivity();
    		fca.switchContent(fragment);
    	} 
    }

    /**
     * Holds the seven menu buttons found in onCreateView. onViewCreated and drawButtonsBackground
     * read them, so they are only valid once the view has been created.
     */
    private class Layout {
        Button mainband;
        Button profile;
        Button target;
        Button sleepalarm;
        Button device;
        Button setting;
        Button about;
    }

}
