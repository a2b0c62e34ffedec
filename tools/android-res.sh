#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:  android-res.sh <basedir> <builddir> <app-package> ["<own package> ..."]
#  1. explodes every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#  2. unpacks their classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes)
#  3. runs aapt (aapt1, Debian) over src/main/res + every AAR's res/ -> R.java for the app and every
#     library package (same ids) in target/generated-sources/r, and a resource APK for Robolectric.
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; OWN=${4:-}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FW" ]; then
  echo "android-res.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
X=$OUT/aar-x
GEN=$OUT/generated-sources/r
APK=$OUT/generated-resources/resources.ap_
mkdir -p "$X" "$OUT/classes" "$OUT/test-classes" "$GEN" "$(dirname "$APK")"

explode() {  # <aar> -> prints exploded dir
  local d=$X/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$1" -d "$d"; touch "$d/.done"
  fi
  echo "$d"
}
unpack_classes() {  # <exploded dir> <dest>
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    [ "$(stat -c %s "$j")" -gt 22 ] || continue   # empty jar
    unzip -qq -o "$j" -d "$2" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/MANIFEST.MF' '*.SF' '*.RSA' '*.DSA' || [ $? -eq 11 ]
  done
}

RES_ARGS=(-S "$BASE/src/main/res")
COMPAT_PAIRS=()
EXTRA=($OWN)
shopt -s nullglob
for aar in "$OUT"/aar/main/*.aar; do
  d=$(explode "$aar")
  unpack_classes "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    COMPAT_PAIRS+=("$d/res" "$OUT/aar-res/$(basename "$d")")
    RES_ARGS+=(-S "$OUT/aar-res/$(basename "$d")")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done
for aar in "$OUT"/aar/test/*.aar; do
  [ -f "$OUT/aar/main/$(basename "$aar")" ] && continue
  d=$(explode "$aar")
  unpack_classes "$d" "$OUT/test-classes"
done

# aapt1 + API-29 framework compatibility rewrite of the AAR resources
ATTRS=$OUT/aar-res/android-attrs-$(basename "$FW").txt
mkdir -p "$OUT/aar-res"
[ -s "$ATTRS" ] || "$AAPT" dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([^:]*\):.*/\1/p' > "$ATTRS"
python3 "$BASE/tools/aar_res_compat.py" "$ATTRS" "$OUT/aar-res/_compat" "${COMPAT_PAIRS[@]}"
RES_ARGS+=(-S "$OUT/aar-res/_compat")
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA_PKGS" \
  -J "$GEN" \
  -F "$APK"
