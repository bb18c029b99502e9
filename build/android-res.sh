#!/usr/bin/env bash
# Usage: android-res.sh <basedir> <build-dir> <aapt> <framework-res.apk>
# 0. unzips each <build-dir>/aar-files/*.aar (copied there by maven-dependency-plugin) to <build-dir>/aars/<name>/
# 1. puts classes.jar (+ libs/*.jar) of every AAR unpacked under <build-dir>/aars/ into
#    <build-dir>/classes, so kotlinc, javac and surefire all see them;
# 2. runs aapt v1 over the app's res + every AAR's res, writing R.java for the app
#    package and for each AAR package (--extra-packages) and the resource apk
#    Robolectric loads (binary resources mode).
set -euo pipefail
BASE=$1; OUT=$2; AAPT=$3; FRAMEWORK=$4
AARS=$OUT/aars
CLASSES=$OUT/classes
GEN=$OUT/generated-sources/aapt
APK=$OUT/resources.ap_
mkdir -p "$CLASSES" "$GEN"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

for f in "$OUT"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar)
  if [ ! -d "$AARS/$n" ] || [ "$f" -nt "$AARS/$n" ]; then
    rm -rf "$AARS/$n"; mkdir -p "$AARS/$n"; unzip -qo "$f" -d "$AARS/$n"
    # AARs are built for aapt2; rewrite the two aapt2-only forms aapt v1 rejects:
    #  <id name="x"/>                      -> <item type="id" name="x"/>
    #  <attr format="..." name="android:x"> (format on a framework attr) -> <attr name="android:x">
    if [ -d "$AARS/$n/res" ]; then
      find "$AARS/$n/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id\s+name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/<id\s+name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
        s/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"/<attr name="$1"/g;
        s/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"/<attr name="$1"/g;'
      # aapt2 lets a layout name an id that is declared further down; aapt v1 wants it declared: "@+id/"
      find "$AARS/$n/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
    fi
  fi
done

res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -d "$CLASSES"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  # an R class is needed only for AARs whose R.txt is not empty
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
rm -f "$CLASSES/module-info.class"   # a stray module descriptor would turn target/classes into a module
pkgs+=(com.beltenor.common)   # the app's own common module reads its resources through com.beltenor.common.R
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")


"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$APK"
