#!/usr/bin/env bash
# Builds the resource package that Robolectric loads: Debian's aapt links src/main/res and the
# pull-to-refresh library's res against framework-res, every id pinned to the first commit's R.java.
set -eu
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
# the pull-to-refresh apklib (sources and res) and the classes of androidx.test:monitor's AAR
if [ ! -d $T/pulltorefresh ]; then
  mkdir -p $T/pulltorefresh $T/monitor
  (cd $T/pulltorefresh && jar xf ../downloads/library-2.1.1.apklib)
  (cd $T/monitor && jar xf ../downloads/monitor-1.8.0.aar classes.jar)
fi
RES=(-S src/main/res -S $T/pulltorefresh/res)
rm -rf $T/aapt && mkdir -p $T/aapt/gen $T/aapt/pass1 $T/aapt/public/values $T/generated-sources/library-r $T/test-config/com/android/tools
# pass 1: which names res/ defines
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -I $FW -J $T/aapt/pass1 --non-constant-id >/dev/null
# public.xml: the R.java id of each defined name
list() { sed -nE 's/.*public static final class ([a-z]+) .*/class \1/p; s/.*int ([A-Za-z0-9_]+) *= *(0x[0-9a-f]+);.*/\1 \2/p' "$1" |
  awk '$1=="class" {t=$2; next} t!="styleable" {print t, $1, $2}'; }
list $T/aapt/pass1/com/welvanex/handband/R.java | awk '{print $1, $2}' | sort > $T/aapt/defined.txt
list src/main/java/com/welvanex/handband/R.java | awk 'FNR==NR {d[$1" "$2]=1; next} ($1" "$2) in d {
  if ($1=="id") printf "  <item type=\"id\" name=\"%s\"/>\n", $2
  printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3}' $T/aapt/defined.txt - > $T/aapt/public.txt
{ echo '<resources>'; cat $T/aapt/public.txt; echo '</resources>'; } > $T/aapt/public/values/public.xml
# pass 2: the package, and the library's R with the same ids
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/aapt/public "${RES[@]}" \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I $FW -J $T/aapt/gen \
  --extra-packages com.handmark.pulltorefresh.library -F $T/resources.ap_
mkdir -p $T/generated-sources/library-r/com/handmark/pulltorefresh/library
cp $T/aapt/gen/com/handmark/pulltorefresh/library/R.java $T/generated-sources/library-r/com/handmark/pulltorefresh/library/
P=$(pwd); case $T in /*) A=$T ;; *) A=$P/$T ;; esac
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$A/resources.ap_
android_merged_manifest=$P/src/main/AndroidManifest.xml
android_merged_assets=$P/src/main/assets
android_custom_package=com.welvanex.handband
PROPS
