#!/bin/sh
# Called by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aars.
# Puts each AAR's classes.jar into target/classes, compiles all res with aapt v1 into
# target/r (R.java) + target/resources.ap_, and writes Robolectric's test_config.properties.
set -e
T=$PWD/target A=$PWD/target/aars
mkdir -p $T/classes $T/r $T/fwx/res/values $T/test-classes/com/android/tools
RES= PKGS=
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null
  case $d in */material-*) continue;; esac  # uses aapt2-only <macro>; TabLayout is compile-time only
  [ ! -d $d/res ] || RES="$RES -S $d/res"
  # aapt v1 lacks the short <id name=".."/> form
  grep -rl '<id name=' $d/res 2>/dev/null | xargs -r sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#'
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  # androidx.lifecycle.runtime.R is hand-written in src/main/java
  [ ! -s $d/R.txt ] || [ $p = androidx.lifecycle.runtime ] || PKGS="$PKGS:$p"
done
# androidx.core >= 1.7 needs android:attr/lStar (API 31), missing from the API-29 framework-res:
# add a stub "android" package holding it under its real id.
echo '<manifest package="android"/>' > $T/fwx/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/fwx/res/values/attrs.xml
aapt package -f -x -M $T/fwx/AndroidManifest.xml -S $T/fwx/res -F $T/fwx.apk
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -I $T/fwx.apk \
  -S src/main/res $RES $([ ! -d src/main/assets ] || echo -A src/main/assets) -J $T/r --extra-packages ${PKGS#:} \
  -F $T/resources.ap_ 2>$T/aapt.log || { cat $T/aapt.log; exit 1; }
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.welnedex.mapscoloringworld
P
