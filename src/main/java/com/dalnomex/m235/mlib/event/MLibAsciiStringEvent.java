/*
 * Text event: incoming bytes are cut at the first NUL and widened to chars, then stored as bytes
 * in the inherited buffer; the getter turns them back into a String.
 */
package com.dalnomex.m235.mlib.event;

public class MLibAsciiStringEvent extends MLibBytebufferEvent {
  public MLibAsciiStringEvent(int cmd) {
    super(cmd);
  }

  public MLibAsciiStringEvent(int cmd, byte[] data) {
    // The buffer holds the truncated text re-encoded with the platform default charset, not the
    // caller's array.
    super(cmd, (asciiString(data)).getBytes());
  }

  public String getAsciiString() {
    // A buffer must already be set; the cmd-only constructor leaves none.
    return new String(getBuffer());
  }

  public void setAsciiString(String s) {
    setBuffer(s.getBytes());
  }

  private static String asciiString(byte[] data) {
    if (data == null) return "";

    // stop at the first NUL byte, or take the whole buffer if there is none
    int length = data.length;
    for (int i = 0; i < data.length; i++)
      if (data[i] == 0) {
        length = i;
        break;
      }

    char[] ch = new char[length];
    // Masking with 0xFF turns byte -1 into char 255 instead of a negative value; for example
    // {0x41,0x42,0,0x43} yields "AB".
    for (int i = 0; i < length; i++) ch[i] = (char) (data[i] & 0xFF);
    return new String(ch);
  }

  public String toString() {
    return (new StringBuffer()).append(super.toString()).append(",string=").append(getAsciiString()).toString();
  }
}
