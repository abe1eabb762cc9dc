#!/usr/bin/env bash
# The start command: builds, then starts the stand-in server and the app under Robolectric from its
# launcher intent, driven by typed commands (tools/drive/Drive.java). Optional argument: the server's port.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/drive.cp -Dmdep.includeScope=test >&2
# screenshots need Robolectric's native graphics, which it ships for x86_64 Linux (not Arm Linux);
# decoding pictures from files needs java.io opened, as in the tests' argLine
graphics=$([ "$(uname -m)" = x86_64 ] && echo -Drobolectric.graphicsMode=NATIVE || true)
exec java $graphics -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/drive.cp)" drive.Drive "$@"
