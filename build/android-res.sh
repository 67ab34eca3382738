#!/bin/bash
# Android resource step of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class path (target/classes), links the app's and the AARs' resources with Debian's aapt into
# target/resources.ap_ (with src/main/assets), and writes R.java for the app and each AAR package.
set -e
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=$(realpath -m "${2:-target}")
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES_ARGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d $T/classes -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' 2>/dev/null || true
    # Same-named kotlin_module files from several AARs hide each other's top-level functions.
    for m in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null); do
      unzip -q -p "$jar" "$m" > "$T/classes/META-INF/${name}-$(basename "$m")"
    done
  done
  if [ -d "$d/res" ]; then
    # aapt1 rejects some library resources as shipped: fix the copies.
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.ap_ 2>&1 \
  | grep -v 'Invalid ID 0x00000000' || true
[ -f $T/resources.ap_ ] || { echo "aapt failed"; exit 1; }
python3 build/bindings.py src/main/res $T/generated-sources/r
# Each AAR's R, from its own R.txt with the values aapt gave the app.
python3 build/lib-r.py $T/R.txt $T/generated-sources/r $T/aar
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=mws.photography.stylishnamemaker
PROPS
