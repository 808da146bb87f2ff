#!/usr/bin/env bash
# Starts a program of one part from the current directory, after `mvn -B install`:
#   ./run.sh <part folder> <main class> [arguments...]
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
part=$1 main=$2
shift 2
cpfile=$root/$part/target/classpath.txt
if [ ! -s "$cpfile" ]; then
  mvn -B -q -f "$root/$part/pom.xml" dependency:build-classpath -Dmdep.outputFile="$cpfile" >&2
fi
exec java ${JAVA_OPTS:-} -cp "$root/$part/target/classes:$(cat "$cpfile")" "$main" "$@"
