#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs into
# target/aar/main (compile+runtime scope) and target/aar/test (test-only scope).
#  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes or target/test-classes,
#     so javac and surefire see them (Maven puts no AAR on a class path);
#  2. copies each AAR's res/ with the fixes aapt v1 + API 29 framework-res need;
#  3. runs aapt: R.java for the app package, the resource apk; then small R classes for every AAR / extra package;
#  4. writes Robolectric's com/android/tools/test_config.properties onto the test class path.
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
B=${BASEDIR:?}; T=${TARGET:?}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$B/src/main/AndroidManifest.xml
X=$T/aar/x; RES=$T/aar/res; OUT=$T/android; GEN=$T/generated-sources/r
mkdir -p "$X" "$RES" "$OUT" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# 2. Fixes that let aapt v1 (against API 29 framework-res) read AAR res written for aapt2. Each is a no-op where not needed.
fix_res() {
  local r=$1
  # qualifier dirs for API 30+ use @android: resources that API 29 lacks (Robolectric falls back to the unversioned ones)
  find "$r" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?$' -exec rm -rf {} +
  # <macro> (aapt2 only, material >= 1.7): inline every @macro/NAME, then drop the definitions (two passes for nesting)
  local mac; mac=$(mktemp)
  cat "$r"/values/*.xml 2>/dev/null | sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' > "$mac"
  if [ -s "$mac" ]; then
    { grep -rl '@macro/' "$r" || true; } | xargs -r sed -i -f "$mac"
    { grep -rl '@macro/' "$r" || true; } | xargs -r sed -i -f "$mac"
    sed -i '/<macro name=/d' "$r"/values/*.xml
  fi
  rm -f "$mac"
  # values files: <id name=X/> and <dimen>30%</dimen> are aapt2 syntax; android: attrs re-declared with a format are "already defined" for aapt v1;
  # android:lStar (API 31) is unknown: declare a local attr named android_lStar instead, so that
  # R.styleable.ColorStateListItem_android_lStar (read by androidx.core) still exists; drop android:lStar="..." values
  find "$r" -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
    -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#\s*android:lStar="[^"]*"##g'
  # layouts: aapt v1 rejects forward references "@id/x" to ids declared later with "@+id/x"
  find "$r" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
}

pkgs=(); sargs=(); navs=()
if [ -d "$B/src/main/res" ]; then
  # the app's own res get the same fixes, on a copy
  rm -rf "$OUT/app-res"; cp -r "$B/src/main/res" "$OUT/app-res"
  # aapt v1 has no "navigation" resource type: compile the graphs as res/xml*, point @navigation/ refs at @xml/,
  # and add an R.navigation class aliasing R.xml after aapt (below)
  for nd in "$OUT"/app-res/navigation*; do
    [ -d "$nd" ] || continue
    xd=$OUT/app-res/xml${nd##*/navigation}; mkdir -p "$xd"
    for f in "$nd"/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$xd/"; done
    rmdir "$nd"
  done
  { grep -rl '@navigation/' "$OUT/app-res" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
  fix_res "$OUT/app-res"
  sargs+=(-S "$OUT/app-res")
fi
rm -rf "$OUT/assets"; mkdir -p "$OUT/assets"
if [ -d "$B/src/main/assets" ]; then cp -r "$B/src/main/assets/." "$OUT/assets/"; fi

for scope in main test; do
  [ -d "$T/aar/$scope" ] || continue
  classes=$T/classes; if [ $scope = test ]; then classes=$T/test-classes; fi
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$X/$n
    if [ $scope = test ] && [ -e "$T/aar/main/$n.aar" ]; then continue; fi   # aar/test holds every scope
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
      rm -rf "$d" "$RES/$n"; mkdir -p "$d"
      unzip -q -o "$aar" -d "$d"
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        mkdir -p "$RES/$n"; cp -r "$d/res" "$RES/$n/"
        fix_res "$RES/$n/res"
      fi
      touch "$d/.done"
    fi
    # 1. classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi  # 11: nothing to exclude
    done
    if [ -d "$RES/$n/res" ]; then sargs+=(-S "$RES/$n/res"); fi
    # an R class for every AAR package, with or without res of its own (code may reach dependency res via its own R)
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
  done
done

# 3. aapt: app res first (first -S wins), then the libraries. R.java for the manifest package only ...
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${sargs[@]}" -A "$OUT/assets" -I "$FW" \
  -J "$GEN" -F "$OUT/resources.ap_"
APP_R=$GEN/${app_pkg//.//}/R.java
# ... made subclassable, plus R.navigation (aapt v1 has no such type) aliasing R.xml
sed -i 's/^\(    public static\) final class \([A-Za-z_]*\) {/\1 class \2 {/' "$APP_R"
if [ ${#navs[@]} -gt 0 ]; then
  nav="    public static class navigation {"$'\n'
  for x in $(printf '%s\n' "${navs[@]}" | sort -u); do nav+="        public static final int $x = xml.$x;"$'\n'; done
  nav+="    }"
  { sed '$d' "$APP_R"; printf '%s\n}\n' "$nav"; } > "$APP_R.tmp" && mv "$APP_R.tmp" "$APP_R"
fi
# ... and every other package (each AAR's, plus APP_EXTRA_PACKAGES) gets an R whose nested classes extend the app's:
# the JVM resolves a static field through superclasses, so androidx.core.R$attr.alpha finds com.example.R$attr.alpha.
# (Same ids as aapt --extra-packages would write, without compiling 2-3 MB of R.java per package.)
types=$(sed -n 's/^    public static class \([A-Za-z_]*\) {.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${pkgs[@]}" $(echo "${APP_EXTRA_PACKAGES:-}" | tr ':,' '  ') | grep -vx "$app_pkg" | sort -u); do
  f=$GEN/${pkg//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $pkg;"; echo "public final class R {"; echo "    private R() { }"
    for t in $types; do echo "    public static final class $t extends $app_pkg.R.$t { private $t() { } }"; done
    echo "}"; } > "$f"
done

# 4. Robolectric reads this from the test class path (binary resources mode)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$OUT/assets
android_resource_apk=$OUT/resources.ap_
android_custom_package=$app_pkg
EOF
