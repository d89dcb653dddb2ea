#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aar
# (classes into target/classes, res/ for aapt), runs Debian's aapt to make every R class and the
# resource APK that Robolectric loads, and compiles the JNI stand-ins of stubs/native with gcc.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/native $T/generated-test-resources/com/android/tools

# 1. AARs: classes (and any libs/*.jar) into target/classes, res/ and the package name for aapt
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/aar-res/$name
  if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    # aapt (v1) reads <item type="id"> only, not the short <id> tag of newer AARs
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} + 2>/dev/null || true
    # aapt (v1) does not resolve an @id that a later file creates, nor constraintlayout 2's barrierMargin
    find "$out/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's|"@id/|"@+id/|g' -e '/app:barrierMargin=/d' {} + 2>/dev/null || true
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -x 'META-INF/*' -d $T/classes
    for j in "$out"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/*' -d $T/classes; done
    touch "$out/.done"
  fi
  # Kotlin finds the top-level functions of an AAR (core-ktx ...) through its .kotlin_module
  [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true
done

# 2. aapt: app res first (it wins), then each AAR's res
RES_ARGS=(-S src/main/res)
LIB_PACKAGES=()
for d in $T/aar-res/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && LIB_PACKAGES+=("$pkg")
  fi
done
# one R per former module of the app, all from the one resource set
MODULES="com.galtenix.base com.galtenix.bluetooth com.galtenix.bmpedit com.galtenix.commonui
com.galtenix.creation com.galtenix.devicesetting com.galtenix.factory com.galtenix.ftbluetooth
com.galtenix.help com.galtenix.homepage com.galtenix.policy com.galtenix.resource com.galtenix.update
com.galtenix.userinfo com.galtenix.welcomepage com.galtenix.ftnative com.galtenix.nativelib"
EXTRA=$(echo $MODULES ${LIB_PACKAGES[@]+"${LIB_PACKAGES[@]}"} | tr ' ' '\n' | sort -u | paste -sd:)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$EXTRA"

cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.galtenix.l1.hiprint
PROPS

# 3. JNI stand-ins: stubs/native/<lib>.c -> target/native/lib<lib>.so
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  lib=$T/native/lib$(basename "$c" .c).so
  if [ ! -f "$lib" ] || [ "$c" -nt "$lib" ]; then
    gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" "$c" -o "$lib" -lm
  fi
done
