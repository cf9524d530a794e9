#!/usr/bin/env bash
# Starts the example game under Robolectric after the build (mvn test or mvn test-compile);
# it reads commands from standard input.
cd "$(dirname "$0")/.." || exit 1
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:$(cat target/test-classpath.txt)" \
  com.mirolia.example.ExampleRunner
