/*
 * A checked exception carrying only a message; the recorder uses it to report failures to
 * listeners.
 */
package syvelio.mage.exceptions;

/**
 * 普通异常
 */
public class MageCommonException extends Exception
{
    public MageCommonException(String message)
    {
        super(message);
    }
}
