package helpers;

/**
 * Base of the helpers whose actions run only while their gate is open; the gate is set when the
 * helper is made.
 */
public class GatedHelper
{
	private final boolean m_bEnabled;

	public GatedHelper(boolean a_bEnabled)
	{
		m_bEnabled = a_bEnabled;
	}

	public boolean isEnabled()
	{
		return m_bEnabled;
	}
}
