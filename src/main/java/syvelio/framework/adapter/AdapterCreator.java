package syvelio.framework.adapter;

/**
 * The list adapter builder under the name (AdapterCreator) some callers use: the same as
 * AdapterFactory (AdapterCreator.create(page, viewTypes)...build()).
 */
public class AdapterCreator extends AdapterFactory
{
}
