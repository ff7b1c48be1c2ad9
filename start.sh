#!/usr/bin/env bash
# Starts Lyra the way a phone's launcher would, under Robolectric, with the stand-ins of stubs/ (assistant, portal and
# Twitter servers on loopback, the phone's content providers). Type a line to say it to Lyra; each answer is printed
# and a PNG of the screen is written to the folder given (default: screenshots). End with Ctrl-D.
#   ./start.sh [folder-for-screenshots]
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -f target/test-classes/stubs/Launcher.class ] || [ -n "$(find src stubs pom.xml -newer target/test-classes/stubs/Launcher.class -print -quit)" ]; then
  mvn -B -q test-compile >&2
fi
[ -f target/test-classpath.txt ] || mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" stubs.Launcher "${1:-screenshots}"
