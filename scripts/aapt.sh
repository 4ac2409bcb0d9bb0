#!/usr/bin/env bash
# Links the app's resources with those of the AARs (Debian's aapt against the API 29 framework-res)
# and writes R.java for the app, for com.vallazo.common, com.galdavo.smallvideorecord2 and for each
# AAR that has resources, plus the resource package that Robolectric reads.
# Usage: aapt.sh AAR_DIR R_DIR RESOURCE_APK [CLASSES_DIR: where each AAR's classes.jar is unzipped]
set -euo pipefail
aar_dir=$1; r_dir=$2; apk=$3
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "aapt.sh: needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# Each AAR (copied to AAR_DIR/files by maven-dependency-plugin) is unzipped beside it once.
for f in "$aar_dir"/files/*.aar; do
  d="$aar_dir/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
res_args=(-S "$top/src/main/res")
packages=com.vallazo.common:com.galdavo.smallvideorecord2
for d in "$aar_dir"/*/; do
  [ "$(basename "$d")" = files ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
asset_args=()
[ -d "$top/src/main/assets" ] && asset_args=(-A "$top/src/main/assets")
rm -rf "$r_dir"; mkdir -p "$r_dir"
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$r_dir" -M "$top/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" -I "$framework" --extra-packages "$packages" -F "$apk"
classes=${4:-}
if [ -n "$classes" ]; then
  mkdir -p "$classes"
  for j in "$aar_dir"/*/classes.jar; do
    (cd "$classes" && unzip -qqo "$j" -x 'META-INF/*' 2>/dev/null || true)
  done
fi
