#!/usr/bin/env bash
# Links the app's resources with those of the AARs (Debian's aapt against framework-res.apk),
# writes R.java for the app and each library into SRC, the resource apk into OUT,
# and Robolectric's test_config.properties into OUT/test-classes.
# usage: aapt.sh PROJECT_DIR AARS_DIR OUT SRC
set -euo pipefail
proj=$1 aars=$2 out=$3 src=$4
res="$out/aar-res"
rm -rf "$res"; mkdir -p "$res" "$src" "$out/test-classes/com/android/tools"
args=() pkgs=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$res/$n"
    # Old aapt reads no <id name=".."/> in values, no format on an android: attr, no android:lStar,
    # and no @id/ ahead of its @+id/.
    find "$res/$n" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s@<attr format="[^"]*" name="(android:[^"]*)"@<attr name="\1"@g; /<attr name="android:lStar"/d' {} +
    find "$res/$n" -name '*.xml' -exec sed -i -E '/android:lStar/d; s|"@id/|"@+id/|g' {} +
    args+=(-S "$res/$n")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d "$proj/src/main/assets" ] && assets=(-A "$proj/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$proj/src/main/AndroidManifest.xml" -S "$proj/src/main/res" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$src" -F "$out/resources.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$proj/src/main/AndroidManifest.xml
android_merged_assets=$proj/src/main/assets
android_resource_apk=$out/resources.apk
android_custom_package=com.ixvoza.mpesa
PROPS
