/*
 * Stand-in for Tencent MSDK (a sign-in service, not rebuilt here): the game being woken by the
 * QQ or WeChat app. This stand-in never sends one.
 */
package com.tencent.msdk.api;

public class WakeupRet {
}
