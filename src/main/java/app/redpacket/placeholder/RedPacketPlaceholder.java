/*
 * Declares an empty class with no members.
 */
package app.redpacket.placeholder;

public class RedPacketPlaceholder {
}
