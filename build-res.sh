#!/usr/bin/env bash
# The Android part of the build, run by Maven before compiling: it unpacks the AARs that Maven
# copied, puts their classes on the class path (target/classes), and makes R and the resource apk
# with Debian's aapt from the manifest, res/ and assets/ and the AARs' res/, for Robolectric.
# Usage: build-res.sh AAR_DIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
aars=$1 target=$2 framework=$3
main=$(cd "$(dirname "$0")" && pwd)/src/main
rm -rf "$aars/unpacked" "$target/generated-sources/r"
mkdir -p "$aars/unpacked" "$target/classes" "$target/generated-sources/r" "$target/test-config/com/android/tools"
res=() packages=()
for aar in "$aars"/*.aar; do
  dir=$aars/unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qqo "$dir/classes.jar" -d "$target/classes"; fi
  if [ -d "$dir/res" ]; then
    # Debian's aapt rejects the shorthand <id name="x"/> and a format on an android: attribute
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M "$main/AndroidManifest.xml" \
  -S "$main/res" "${res[@]}" -A "$main/assets" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<EOF
android_custom_package=com.zaltalor.mirlook
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
EOF
