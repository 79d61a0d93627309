#!/usr/bin/env bash
# Unpacks the aar libraries (classes into target/classes, resources for aapt), then runs
# Debian's aapt to make R for the app and every library package, and writes the
# test_config.properties that Robolectric reads to load the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
rm -rf "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r" \
  "$target/test-classes/com/android/tools"
resdirs=()
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  work=$target/aar-res/$name
  mkdir -p "$work"
  (cd "$work" && unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null || true)
  if [ -f "$work/classes.jar" ]; then
    (cd "$target/classes" && unzip -qo "$work/classes.jar" -x 'META-INF/*')
  fi
  if [ -d "$work/res" ]; then
    find "$work/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$work/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
# Test-only aars (androidx.test) bring classes alone, for the tests.
for aar in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$aar")" ] && continue
  unzip -p "$aar" classes.jar > "$target/test-only.jar" || continue
  (cd "$target/test-classes" && unzip -qo "$target/test-only.jar")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.peldaren.airstreamplay
EOF
