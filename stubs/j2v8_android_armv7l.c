/* Stand-in for J2V8's native library: empty, so that System.loadLibrary("j2v8_android_armv7l") finds it; the engine itself is stubs/com/eclipsesource/v8 over Rhino. */
