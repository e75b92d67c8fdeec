#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after
# maven-dependency-plugin copied the AARs to target/aars/{main,all}.
#   0. converts each AAR built on the support library to AndroidX (jetifier, build/Jet.java)
#   1. unpacks each AAR; its classes.jar (and libs/*.jar) go to
#      target/classes (compile-scope AARs) or target/test-classes (test-only AARs)
#   2. aapt (v1, Debian) compiles src/main/res + every main AAR's res/ against
#      framework-res.apk: R.java for the app and each library package
#      -> target/generated-sources/r, resources -> target/resources.ap_
#   3. writes com/android/tools/test_config.properties for Robolectric
# usage: android-prepare.sh BASEDIR BUILDDIR APP_PACKAGE FRAMEWORK_RES_APK [EXTRA_PACKAGES]
#   EXTRA_PACKAGES: colon-separated packages that get an R of their own besides the libraries'.
set -euo pipefail

BASE=$(cd "${1:?basedir}" && pwd)
T=${2:?builddir}
APP_PKG=${3:?app package}
FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
OWN_PKGS=${5:-}
AAPT=${AAPT:-aapt}

die() { echo "android-prepare: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "aapt not found: apt-get install -y aapt android-framework-res"
[ -f "$FRAMEWORK" ] || die "$FRAMEWORK missing: apt-get install -y android-framework-res"
command -v unzip >/dev/null || die "unzip not found: apt-get install -y unzip"

MAIN_AARS=$T/aars/main
ALL_AARS=$T/aars/all
EXP=$T/aar-exploded
GEN=$T/generated-sources/r
ASSETS=$T/merged-assets
APK=$T/resources.ap_

rm -rf "$EXP" "$GEN" "$ASSETS" "$APK" "$T/aar-ids"
# AAR classes are unpacked into target/classes and target/test-classes: when the set of AARs
# changes (a version bump), wipe those so no class of an old version stays behind
STAMP=$T/aars.list
NEW_LIST=$( (cd "$T/aars" && ls main all) 2>/dev/null || true)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" != "$NEW_LIST" ]; then
  echo "android-prepare: AAR set changed, wiping target/classes and target/test-classes"
  rm -rf "$T/classes" "$T/test-classes" "$T/maven-status"
fi
printf '%s' "$NEW_LIST" > "$STAMP"
mkdir -p "$EXP" "$GEN" "$ASSETS" "$T/classes" "$T/test-classes"

unpack_jar() { # jar dest: classes only (no META-INF, no module-info)
  local tmp; tmp=$(mktemp -d "$T/unpack.XXXXXX")
  unzip -qq -o "$1" -d "$tmp" || die "cannot unpack $1"
  rm -rf "$tmp/META-INF" "$tmp/module-info.class"
  cp -r "$tmp/." "$2/"
  rm -rf "$tmp"
}

# jetifier class path, resolved once by a small pom of its own
JET_CP=$T/jetifier.cp
if [ ! -s "$JET_CP" ]; then
  mvn -B -q -f "$BASE/build/jetifier/pom.xml" dependency:build-classpath -Dmdep.outputFile="$JET_CP" >/dev/null \
    || die "cannot resolve the jetifier"
fi
JETIFIED=$T/jetified
mkdir -p "$JETIFIED"
jetify() { # aar unpacked-dir: re-unpacks an AndroidX version of an AAR whose classes use the support library
  local out=$JETIFIED/$(basename "$1")
  case $(basename "$1") in androidx.*) return 0;; esac
  [ -f "$2/classes.jar" ] && [ "$(unzip -p "$2/classes.jar" | grep -ac android/support/)" != 0 ] || return 0
  [ "$out" -nt "$1" ] || java -cp "$(cat "$JET_CP")" "$BASE/build/Jet.java" "$1" "$out" >/dev/null 2>&1 || die "jetifier failed on $1"
  rm -rf "$2"
  unzip -qq -o "$out" -d "$2" || die "cannot unpack $out"
}

RES_ARGS=()
PKGS=()
shopt -s nullglob
for aar in "$ALL_AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$EXP/$name
  unzip -qq -o "$aar" -d "$dir" || die "cannot unpack $aar"
  jetify "$aar" "$dir"
  if [ -f "$MAIN_AARS/$name.aar" ]; then dest=$T/classes; main=1; else dest=$T/test-classes; main=0; fi
  [ -f "$dir/classes.jar" ] && unpack_jar "$dir/classes.jar" "$dest"
  for j in "$dir"/libs/*.jar; do unpack_jar "$j" "$dest"; done
  [ $main = 1 ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2-only syntax that aapt v1 rejects:
    #  <id name="x"/>                              -> <item type="id" name="x"/>
    #  <attr format="float" name="android:alpha"/> -> <attr name="android:alpha"/>  (format on android: attrs)
    find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
      s/<id(\s+name=)/<item type="id"$1/g;
      s/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?\bname="android:)/$1$2/g;
      s/(<attr\b[^>]*?\bname="android:[^"]*")\s+format="[^"]*"/$1/g;'
    RES_ARGS+=(-S "$dir/res")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$ASSETS/"
  # every library whose R.txt is non-empty has code that may use its own R class
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done

# aapt v1 rejects a forward "@id/x" that aapt2 accepts:
# declare every id that the app and library resources name, in a last, lowest-priority res dir
IDS=$T/aar-ids/res/values
mkdir -p "$IDS"
IDNAMES=$( { grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$BASE/src/main/res" "$EXP"/*/res 2>/dev/null || true; } | sed 's/.*id\///' | sort -u)
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  [ -z "$IDNAMES" ] || printf '    <item type="id" name="%s"/>\n' $IDNAMES
  echo '</resources>'; } > "$IDS/aar_ids.xml"
RES_ARGS+=(-S "$T/aar-ids/res")

[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
EXTRA=$( { printf '%s\n' "${PKGS[@]}"; tr ':' '\n' <<< "$OWN_PKGS"; } | grep . | sort -u | paste -sd: -)

# app res first: leftmost -S wins; library res dirs are added as overlays
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  --custom-package "$APP_PKG" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" -F "$APK" || die "aapt failed"

# the sources hold their own Manifest (permission names); aapt writes one for the declared permission
rm -f "$GEN/${APP_PKG//.//}/Manifest.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOF
echo "android-prepare: $(ls "$ALL_AARS" | wc -l) AARs, R for $APP_PKG + ${#PKGS[@]} library packages"
