#!/usr/bin/env bash
# Android build steps that Maven can't do itself; run by exec-maven-plugin in generate-sources.
# Environment (set in pom.xml): BASEDIR BUILD_DIR JAR_TOOL APP_PACKAGE MIN_SDK TARGET_SDK VERSION_CODE VERSION_NAME
#   optional: AAPT (default aapt), ANDROID_FRAMEWORK_RES (default Debian's framework-res.apk)
# Input : $BUILD_DIR/aar/main/*.aar, $BUILD_DIR/aar/test/*.aar (copied there by maven-dependency-plugin)
# Output: classes of the main AARs              -> $BUILD_DIR/classes       (compile + test class path)
#         classes of the test-only AARs         -> $BUILD_DIR/test-classes  (test class path only)
#         R.java for the app and each AAR package, BuildConfig.java -> $BUILD_DIR/generated-sources/aapt
#         merged text manifest                  -> $BUILD_DIR/aapt/AndroidManifest.xml
#         binary resources + binary manifest    -> $BUILD_DIR/aapt/resources.apk
#         Robolectric's build-system config     -> $BUILD_DIR/test-classes/com/android/tools/test_config.properties
set -euo pipefail
base=$BASEDIR; build=$BUILD_DIR; app_package=$APP_PACKAGE
aapt=${AAPT:-aapt}
framework_res=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

if ! command -v "$aapt" >/dev/null 2>&1 || [ ! -f "$framework_res" ]; then
  echo "android-prep: aapt or $framework_res missing: run tools/install-android-tools.sh" >&2
  echo "              (apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

# unzip is much faster than starting the JDK's jar tool ~60 times; either works.
extract() {  # extract <archive> <into dir>
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR_TOOL" xf "$1"); fi
}

exploded=$build/aar-exploded
rm -rf "$exploded"
mkdir -p "$exploded" "$build/classes" "$build/test-classes" "$build/aapt"

res_args=()
packages=()
for scope in main test; do
  dest=$build/classes; [ "$scope" = test ] && dest=$build/test-classes
  for aar in "$build/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$exploded/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir"
    extract "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$dest"; fi
    done
    if [ "$scope" = main ]; then
      if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
      pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
      if [ -n "$pkg" ] && [ "$pkg" != "$app_package" ]; then packages+=("$pkg"); fi
    fi
  done
done
rm -f "$build/classes/META-INF/MANIFEST.MF" "$build/test-classes/META-INF/MANIFEST.MF"

# The "merged" manifest: the app's own, plus what build.gradle would add. Robolectric reads
# targetSdkVersion (and appComponentFactory) from this text file, not from the apk, so it must be complete.
manifest=$build/aapt/AndroidManifest.xml
sed "s/\${applicationId}/$app_package/g" "$base/src/main/AndroidManifest.xml" > "$manifest"
grep -q '<uses-sdk' "$manifest" || sed -i '0,/<application/s//<uses-sdk \/>\n    <application/' "$manifest"
grep -q 'android:targetSdkVersion=' "$manifest" || sed -i "0,/<uses-sdk/s//<uses-sdk android:targetSdkVersion=\"$TARGET_SDK\"/" "$manifest"
grep -q 'android:minSdkVersion=' "$manifest" || sed -i "0,/<uses-sdk/s//<uses-sdk android:minSdkVersion=\"$MIN_SDK\"/" "$manifest"
grep -q 'android:versionCode=' "$manifest" || sed -i "0,/<manifest/s//<manifest android:versionCode=\"$VERSION_CODE\"/" "$manifest"
grep -q 'android:versionName=' "$manifest" || sed -i "0,/<manifest/s//<manifest android:versionName=\"$VERSION_NAME\"/" "$manifest"

gen=$build/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
apk=$build/aapt/resources.apk
# -S: the app's res first (it wins), then each library's res as an overlay.
args=(package -f -m --auto-add-overlay
      -M "$manifest"
      -S "$base/src/main/res" "${res_args[@]}"
      -I "$framework_res"
      -J "$gen"
      -F "$apk")
if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
extra=""
if [ "${#packages[@]}" -gt 0 ]; then
  extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
  args+=(--extra-packages "$extra")
fi
"$aapt" "${args[@]}"

# Gradle's BuildConfig, unless the sources have their own.
pkg_dir=${app_package//.//}
if [ ! -f "$base/src/main/java/$pkg_dir/BuildConfig.java" ]; then
  mkdir -p "$gen/$pkg_dir"
  cat > "$gen/$pkg_dir/BuildConfig.java" <<JAVA
package $app_package;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "$app_package";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = $VERSION_CODE;
  public static final String VERSION_NAME = "$VERSION_NAME";
}
JAVA
fi

cfg=$build/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_package
PROPS
echo "android-prep: $("$aapt" version) with $framework_res"
echo "android-prep: $(ls "$build/aar/main" | wc -l) main AARs, $(ls "$build/aar/test" 2>/dev/null | wc -l) test AARs -> $apk"
echo "android-prep: R classes for $app_package${extra:+:$extra}"
