/*
 * Root of the request models: exportAsDictionary returns a new empty map on each call for
 * subclasses to fill.
 */
package model.req;

import java.util.HashMap;
import java.util.Map;

public class BaseCommunicationModel
{
	public Map<String, String> exportAsDictionary()
	{
		Map<String, String> map = new HashMap<>();
		return map;
	}
}
