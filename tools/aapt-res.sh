#!/usr/bin/env bash
# Compiles the app's resources together with every library's resources in one aapt (v1) run:
#  - resources.ap_ (binary resource table + compiled XML) for Robolectric,
#  - R.java for every library package (the app's own R is the committed one: the generated one is dropped),
#  - com/android/tools/test_config.properties pointing Robolectric at the above.
# usage: aapt-res.sh <app basedir> <build dir> <unpacked-aar dir>...
set -euo pipefail
app=$1 build=$2; shift 2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$app/src/main/AndroidManifest.xml" | head -1)

gen=$build/generated-sources/r
libres=$build/lib-res
rm -rf "$gen" "$libres"; mkdir -p "$gen" "$libres"

# The committed R.java is the app's R class: pin each resource defined in res/ to the id R.java gives it.
appres=$build/app-res
rm -rf "$appres"; cp -r "$app/src/main/res" "$appres"
defined=$(grep -rhoE '<(string|style) name="[^"]+"' "$appres"/values | sed -E 's/.*name="([^"]+)"/\1/' | tr . _; ls "$appres"/drawable | sed 's/\..*//')
{ echo '<resources>'
  awk '/static final class/ {t=$5} /public static int/ {sub(";","",$6); print t, $4, $6}' "$app/src/main/java/${pkg//.//}/R.java" |
  while read -r type name id; do
    grep -qxF "$name" <<<"$defined" || continue
    [[ $type == style ]] && name=${name//_/.}
    echo "  <public type=\"$type\" name=\"$name\" id=\"$id\"/>"
  done
  echo '</resources>'; } > "$appres/values/public.xml"
res_args=(-S "$appres")
extra=()
for aars in "$@"; do
  for d in "$aars"/*/; do
    d=${d%/}
    [[ -f "$d/AndroidManifest.xml" ]] || continue
    if [[ -d "$d/res" ]]; then
      name=$(basename "$d")
      cp -r "$d/res" "$libres/$name"
      res_args+=(-S "$libres/$name")
    fi
    if [[ -s "$d/R.txt" ]]; then
      extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
# Library resources that need a newer framework than the API-29 framework-res.apk aapt links against:
bash "$(dirname "$0")/sanitize-res.sh" "$libres" "$FRAMEWORK"

extra_csv=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$app/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$extra_csv" \
  -J "$gen" \
  -F "$build/resources.ap_"
# the committed R.java is the app's R class
rm -f "$gen/${pkg//.//}/R.java"

props=$build/generated-test-resources/com/android/tools
mkdir -p "$props"
cat > "$props/test_config.properties" <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$pkg
PROPS
