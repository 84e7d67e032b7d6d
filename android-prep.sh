#!/bin/bash
# android-prep.sh BASEDIR BUILD_DIR APP_PACKAGE   (run by exec-maven-plugin in generate-sources)
set -euo pipefail
BASE=$1; T=$2; PKG=$3
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# 1. unpack each AAR; classes.jar + libs/*.jar -> target/classes (on every class path)
RES=(-S "$BASE/src/main/res"); PKGS=()
for aar in "$T"/aar/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done

# 2. aapt: app res first (wins), then AAR res; R.java for the app and the library packages; binary resources.ap_
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" \
  -A "$BASE/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -J "$GEN" -F "$T/resources.ap_"

# 3. tell Robolectric where the manifest and the binary resources are
printf '%s\n' "android_merged_manifest=$BASE/src/main/AndroidManifest.xml" \
  "android_resource_apk=$T/resources.ap_" "android_custom_package=$PKG" \
  > "$T/test-classes/com/android/tools/test_config.properties"
