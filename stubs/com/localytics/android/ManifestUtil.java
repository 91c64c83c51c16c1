// Stand-in for the Localytics Android SDK's internals, which Maven Central does not serve: looks up the services that the app's manifest declares.
package com.localytics.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

final class ManifestUtil
{
    private ManifestUtil()
    {
    }

    static boolean isServiceInManifest(final Context context, final String serviceName, final Logger logger)
    {
        for (final ServiceInfo service : declaredServices(context, logger))
        {
            if (service.name.equals(serviceName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the manifest declares a subclass of the named service.
     */
    static boolean isServiceSubclassedInManifest(final Context context, final String serviceName, final Logger logger)
    {
        try
        {
            final Class<?> serviceClass = Class.forName(serviceName);
            for (final ServiceInfo service : declaredServices(context, logger))
            {
                try
                {
                    if (serviceClass.isAssignableFrom(Class.forName(service.name)))
                    {
                        return true;
                    }
                }
                catch (final ClassNotFoundException e)
                {
                    logger.log(Logger.LogLevel.DEBUG, "Declared service is not in the app: " + service.name);
                }
            }
        }
        catch (final ClassNotFoundException e)
        {
            logger.log(Logger.LogLevel.ERROR, "No such service class: " + serviceName, e);
        }
        return false;
    }

    private static ServiceInfo[] declaredServices(final Context context, final Logger logger)
    {
        try
        {
            final ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            return services != null ? services : new ServiceInfo[0];
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            logger.log(Logger.LogLevel.ERROR, "Could not read the manifest", e);
            return new ServiceInfo[0];
        }
    }
}
