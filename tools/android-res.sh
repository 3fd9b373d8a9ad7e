#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, makes R.java for the app and every library
# with Debian's aapt, and puts the AARs' classes where javac and the tests find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-unpacked" "$T/generated-sources/aapt"
mkdir -p "$T/aar-unpacked" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes"

res_args=(-S src/main/res)
packages=()
for scope in main test; do
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out="$T/aar-unpacked/$name"
    [ -d "$out" ] && continue          # a main AAR copied again for the tests
    unzip -q -o "$aar" -d "$out"
    dest="$T/classes"
    [ "$scope" = test ] && dest="$T/test-classes"
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$dest"
    for jar in "$out"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ "$scope" = main ]; then
      if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
      fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" -A src/main/assets \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
# the given com.download.library.R stays as written
rm -f "$T/generated-sources/aapt/com/download/library/R.java"
