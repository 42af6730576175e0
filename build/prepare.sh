#!/bin/bash
# Steps of the build that Maven has no plugin for; pom.xml runs this in generate-sources with the build directory.
set -euo pipefail
T=${1:-target}
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. AAR classes onto the class path (target/classes is on every compile and test class path). The classes are made
#    anew each build: javac inlines R's values, so a class compiled before R changed would keep old ids.
rm -rf "$T/classes" "$T/test-classes"
mkdir -p "$T/classes"
for a in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done
for d in "$T"/aar/*/; do
  if [ -f "$d/classes.jar" ]; then
    (cd "$T/classes" && unzip -qo "$d/classes.jar" -x "META-INF/*" 2>/dev/null || true)
  fi
done

# 2. Sources: src/main/java and stubs/, less the files that build/left-out.txt lists.
rm -rf "$T/src"; mkdir -p "$T/src"
grep -vE '^\s*(#|$)' "${LEFT_OUT:-$B/build/left-out.txt}" | awk '{print $1}' | sort -u > "$T/left-out.paths" || true
(cd "$B/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$T/left-out.paths" > "$T/included.paths"
tar -C "$B/src/main/java" -cf - -T "$T/included.paths" | tar -C "$T/src" -xf -
if [ -d "$B/stubs" ]; then
  (cd "$B/stubs" && find . -type f \( -name '*.java' -o -name '*.kt' \) -print0 | tar --null -cf - -T -) | tar -C "$T/src" -xf -
fi

# 3. Resources: aapt over the app's res and each AAR's res (two rewrites that Debian's aapt needs).
RES=("-S" "$B/src/main/res")
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    v="$d/res/values/values.xml"
    if [ -f "$v" ] && [ ! -f "$d/.rewritten" ]; then
      sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' "$v"
      perl -0pi -e 's{(<declare-styleable.*?</declare-styleable>)}{ my $s=$1; $s =~ s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g; $s =~ s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s }gse' "$v"
      touch "$d/.rewritten"
    fi
    RES+=("-S" "$d/res")
  fi
done
# every package that the code takes R from: imported R, and the package of each file that uses R without importing it
CODE=("$B/src/main/java"); [ -d "$B/stubs" ] && CODE+=("$B/stubs")
{
  grep -rhoE --include='*.java' --include='*.kt' 'import +[a-z][a-zA-Z0-9_.]*\.R;?$' "${CODE[@]}" | sed -E 's/import +//; s/\.R;?$//'
  grep -rlE --include='*.java' --include='*.kt' '(^|[^.A-Za-z0-9_])R\.[a-z]+\.' "${CODE[@]}" | while read -r f; do
    grep -qE 'import +[a-z][a-zA-Z0-9_.]*\.R;?$' "$f" || sed -n -E 's/^package +([a-zA-Z0-9_.]+).*/\1/p' "$f" | head -1
  done
} | sort -u > "$T/r-packages.txt"
MANIFEST="$B/src/main/AndroidManifest.xml"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -rf "$T/r-app"; mkdir -p "$T/r-app"
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=("-A" "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J "$T/r-app" --output-text-symbols "$T/r-app" -F "$T/resources.ap_"
python3 "$B/build/r_classes.py" "$T/r-app" "$T/src" "$T/aar" "$T/r-packages.txt"

# 4. Robolectric finds the resources and the manifest through test_config.properties.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_resource_apk=$T/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
CFG
