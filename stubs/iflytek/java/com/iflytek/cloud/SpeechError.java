// Stand-in for iFlytek's SpeechError (com.iflytek.cloud): the real speech engine is a native SDK that calls iFlytek's cloud, which cannot be had here.
package com.iflytek.cloud;

/** The stand-in engine never fails, so it hands no SpeechError to its listeners. */
public class SpeechError extends Exception {
}
