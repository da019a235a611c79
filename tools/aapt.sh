#!/bin/bash
# Unpacks the support library AARs (classes into target/classes; Robolectric's androidx.test into target/test-classes), runs Debian's aapt to make R for
# com.dalderia.mall and each AAR package, and writes Robolectric's test_config.properties.
# Usage: tools/aapt.sh AAPT FRAMEWORK_RES   (run from the project root by Maven in generate-sources)
set -e
AAPT=$1; FRAMEWORK=$2
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=; PKGS=
for f in $T/aar/*.aar; do
  d=$T/aar/$(basename $f .aar)
  if [ ! -d $d ]; then mkdir -p $d; unzip -qo $f -d $d; fi
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*'; fi
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
for f in $T/aar-test/*.aar; do
  unzip -p $f classes.jar > $T/aar-test/classes.jar && unzip -qo $T/aar-test/classes.jar -d $T/test-classes -x 'META-INF/*'
done
A=
if [ -d src/main/assets ]; then A="-A src/main/assets"; fi
$AAPT package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES $A \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages ${PKGS#:} -F $T/resources.ap_
B=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalderia.mall\n' \
  $B/src/main/AndroidManifest.xml $B/$T/resources.ap_ > $T/test-classes/com/android/tools/test_config.properties
