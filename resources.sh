#!/bin/bash
# Run by the build in target/ with the project's root as $1: unpacks the AARs that
# copy-dependencies left in aar/, puts their classes into classes/, and has Debian's aapt
# make R (in r/) and the resources apk that Robolectric reads from test_config.properties.
set -e
mkdir -p classes r test-classes/com/android/tools
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d classes
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"); fi
done
aapt package -f -m --auto-add-overlay -M "$1/src/main/AndroidManifest.xml" -S "$1/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$1/src/main/AndroidManifest.xml
android_custom_package=net.jalnezo.doctorapp
PROPERTIES
