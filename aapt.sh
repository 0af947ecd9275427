#!/usr/bin/env bash
# Unpacks the AARs that Maven copied: their classes go to the class output folder, their
# resources are linked with the app's by aapt into R (one class per AAR package) and an APK.
# Usage: aapt.sh AAR_DIR CLASSES_DIR R_DIR APK FRAMEWORK_RES
set -e
aars=$1 classes=$2 rdir=$3 apk=$4 framework=$5
mkdir -p "$classes" "$rdir"
res=() packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" -J "$rdir" -F "$apk"
