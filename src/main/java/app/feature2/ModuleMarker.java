/*
 * Empty class whose instances serve only as the module argument that ModuleProvider requires to be
 * non-null.
 */
package app.feature2;

public class ModuleMarker
{
}
