/*
 * An unchecked exception carrying only a message; EventValue throws it for an incomplete key or
 * value.
 */
package syvelio.mage.exceptions;

/**
 * 运行时异常
 */
public class MageRuntimeException extends RuntimeException
{
    public MageRuntimeException(String message)
    {
        super(message);
    }
}
