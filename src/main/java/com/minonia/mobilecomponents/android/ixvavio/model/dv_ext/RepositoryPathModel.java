/*
 * Binds a repositoryPath element: its text content becomes path and its optional pathId attribute
 * becomes pathId. Both may be null, and unknown children are ignored.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import app.annotation.RuntimeRetained;

@Root(name = "repositoryPath", strict = false)
@RuntimeRetained
public class RepositoryPathModel
{
	@Text(required = false)
	private String path;

	@Attribute(required = false)
	private String pathId;

	public String getPath()
	{
		return path;
	}

	public String getPathId()
	{
		return pathId;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setPathId(String pathId)
	{
		this.pathId = pathId;
	}

	@Override
	public String toString()
	{
		// Labels path as content, because path holds the element's text.
		return "RepositoryPath [content = " + path + ", pathId = " + pathId + "]";
	}
}
