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
# framework-res.apk (Android 10) has no android:lStar, so its uses were dropped above; but
# androidx.core reads R.styleable.ColorStateListItem_android_lStar whenever it inflates a colour
# state list (every AppCompat Toolbar does). The attribute (0x01010647 from API 31 on, which the
# runtime knows) is put back into that styleable of each R.java, in id order.
grep -rl 'int\[\] ColorStateListItem = ' "$src" --include=R.java | while read -r f; do
  perl -0777 -pi -e 'my $l = 0x01010647;
    if (/int\[\] ColorStateListItem = \{([^}]*)\}/ && $1 !~ /0x01010647/) {
      my @ids = map { hex } ($1 =~ /0x[0-9a-fA-F]+/g);
      my $k = grep { $_ < $l } @ids;
      my $arr = join(", ", map { sprintf "0x%08x", $_ } (@ids[0 .. $k - 1], $l, @ids[$k .. $#ids]));
      s/(int\[\] ColorStateListItem = \{)[^}]*\};/$1\n            $arr\n        };\n        public static final int ColorStateListItem_android_lStar = $k;/;
      s/(public static final int ColorStateListItem_(?!android_lStar)\w+ = )(\d+);/$1 . ($2 >= $k ? $2 + 1 : $2) . ";"/ge;
    }' "$f"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$proj/src/main/AndroidManifest.xml
android_merged_assets=$proj/src/main/assets
android_resource_apk=$out/resources.apk
android_custom_package=com.ixvoza.mpesa
PROPS
