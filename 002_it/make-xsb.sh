#!/usr/bin/env bash
# Makes 002_it's compiled type system (src/main/resources/schema/system/s0A61D50C8AADA5D8EF80104AFEC69073)
# from src/main/xsd/learning.xsd with XMLBeans 2.6.0's schema compiler. The compiler names each
# type's handle from a hash, so every handle is renamed to the one the generated interfaces pass
# to resolveHandle(...) (same base name and suffix; the 4 hex digits differ, so lengths match).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q dependency:get -Dartifact=org.apache.xmlbeans:xmlbeans:2.6.0 >/dev/null
xb=~/.m2/repository/org/apache/xmlbeans/xmlbeans/2.6.0/xmlbeans-2.6.0.jar
name=s0A61D50C8AADA5D8EF80104AFEC69073
out=src/main/resources/schema/system/$name
tmp=$(mktemp -d)
java -cp "$xb" org.apache.xmlbeans.impl.tool.SchemaCompiler -quiet -srconly -src "$tmp/src" -d "$tmp/cls" \
  src/main/xsd/learning.xsd src/main/xsd/learning.xsdconfig
rm -rf "$out" && mkdir -p "$out"
cp "$tmp"/cls/schemaorg_apache_xmlbeans/system/s*/*.xsb "$out"/
wanted=$(grep -rhoE 'resolveHandle\("[a-z0-9]+"\)' src/main/java | sed -E 's/.*"(.*)".*/\1/' | sort -u)
for f in "$out"/*.xsb; do
  h=$(basename "$f" .xsb)
  [[ $h =~ ^([a-z]+)[0-9a-f]{4}(doctype|elemtype|type)$ ]] || continue
  w=$(grep -xE "${BASH_REMATCH[1]}[0-9a-f]{4}${BASH_REMATCH[2]}" <<<"$wanted")
  perl -pi -e "s/\Q$h\E/$w/g" "$out"/*.xsb
  mv "$out/$h.xsb" "$out/$w.xsb"
done
rm -rf "$tmp"
ls "$out"
