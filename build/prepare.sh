#!/usr/bin/env bash
# Runs before javac (Maven's generate-sources): unpacks the AARs that Maven copied to target/aars,
# jetifies rey's material (built on the old support library), puts every AAR's classes where javac
# and surefire see them, runs Debian's aapt for R and the resource apk, and writes the
# test_config.properties that tells Robolectric where they are.
# Argument: the class path of jetifier-processor.
set -euo pipefail
target=target
aars=$target/aars
mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r

if [ ! -f $target/jetify/Jetify.class ]; then
    javac -nowarn -d $target/jetify -cp "$1" build/Jetify.java
fi
for aar in $aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    [ -d "$dir" ] && continue
    if [[ $name == material-1.2.5 ]]; then
        java -cp "$target/jetify:$1" Jetify "$aar" $aars/$name-jetified.zip >/dev/null
        aar=$aars/$name-jetified.zip
    fi
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $target/classes -x 'META-INF/*'
    done
done

for aar in target/test-aars/*.aar; do
    unzip -qo "$aar" classes.jar -d $target/test-aars/classes && unzip -qo $target/test-aars/classes/classes.jar -d $target/test-classes -x 'META-INF/*'
done

res=() packages=(com.renbevia.jallalor)
for dir in $aars/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # these packages' R classes are first-commit files
    [[ $package == androidx.cardview ]] || packages+=("$package")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r \
    -F $target/resources.ap_ "${assets[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")"

base=$(pwd)
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$target/resources.ap_
android_custom_package=com.jallalor
PROPS
