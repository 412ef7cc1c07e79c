#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: puts each AAR's classes on the class paths,
# jetifies Glide, compiles the resources with Debian's aapt and writes the R classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $T/classes $T/test-classes $T/aar $T/generated-sources/aapt $T/aapt

tr ':' '\n' < $T/aar-main.txt | grep '\.aar$' > $T/aar-main.list || true
tr ':' '\n' < $T/aar-all.txt | grep '\.aar$' > $T/aar-all.list || true

unpack() { # aar, classes dir
    local aar=$1 dest=$2 dir=$T/aar/$(basename "$1" .aar)
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
        done
        if [ -d "$dir/res" ]; then   # rewrites that aapt1 needs
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
                -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.done"
    fi
}
while read -r aar; do unpack "$aar" $T/classes; done < $T/aar-main.list
{ grep -vxF -f $T/aar-main.list $T/aar-all.list || true; } | while read -r aar; do unpack "$aar" $T/test-classes; done

if [ ! -f $T/jetifier/.done ]; then
    java -cp "$T/jetifier/*" build/Jetify.java $T/jetifier/glide.jar $T/jetifier/glide-jetified.jar
    unzip -q -o $T/jetifier/glide-jetified.jar -x 'META-INF/*' -d $T/classes
    touch $T/jetifier/.done
fi

res=(-S src/main/res)
[ -d stubs/android/res ] && res+=(-S stubs/android/res)
libs=()
while read -r aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        libs+=("$pkg=$dir/R.txt")
    fi
done < $T/aar-main.list
extra=$( (cat stubs/android/r-packages.txt 2>/dev/null || true) | tr "\n" ":" | sed "s/:$//")

rm -rf $T/generated-sources/aapt/*
aapt package -f -m --auto-add-overlay --no-version-vectors --output-text-symbols $T/aapt \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -J $T/generated-sources/aapt -F $T/resources.ap_
python3 build/rgen.py $T/aapt/R.txt $T/generated-sources/aapt "${libs[@]}"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.zalravo.globalinnischool
PROPS
