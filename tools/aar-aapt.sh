#!/usr/bin/env bash
# Unzips the AARs onto the class paths and runs Debian's aapt to make R and the resource apk.
set -euo pipefail; BASE=$1; OUT=$2; APP_PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
extract() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
unpack() { # $1 dir of *.aar, $2 classes dir
  for f in "$1"/*.aar; do [ -e "$f" ] || continue; d=$OUT/aar/$(basename "$f" .aar)
    rm -rf "$d"; extract "$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then extract "$j" "$2"; fi; done
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ "$2" = "$OUT/classes" ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res"); pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi; fi; done; }
res_args=(); pkgs=(); mkdir -p "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"
unpack "$OUT/aar-files" "$OUT/classes"; unpack "$OUT/aar-test-files" "$OUT/test-classes"
assets=(); if [ -d "$BASE/src/main/assets" ]; then assets=(-A "$BASE/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
mkdir -p "$OUT/test-classes/com/android/tools"
printf '%s\n' "android_resource_apk=$OUT/resources.ap_" "android_custom_package=$APP_PKG" \
  > "$OUT/test-classes/com/android/tools/test_config.properties"
