package com.minonia.android.network;

import app.net.NetworkBuildService;
import app.net.http.HttpCall;
import app.network.NetworkSession;
import app.network.converter.LifecycleListener;
import app.network.converter.Logger;

import request.FeedbackRequestParams;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.AnnotationTypeMismatchException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;

/**
 * Lazily builds and caches OkHttp clients, Retrofit instances and API objects per id from
 * registered build services, guarded by one static lock shared by all instances.
 */
public class NetworkManager {
  private static final Object lock = new Object();
  private final Logger log;
  private final NetworkBuildServices networkBuildServices;
  private final OkHttpClientServices okHttpClientServices;
  private final RetrofitApiServices retrofitApiServices;
  private final RetrofitServices retrofitServices;

  private NetworkSession blockedDomainsChecker;

  public NetworkManager(
      Logger logger,
      NetworkBuildServices networkBuildServices,
      OkHttpClientServices okHttpClientServices,
      RetrofitServices retrofitServices,
      RetrofitApiServices retrofitApiServices) {
    this.log = logger;
    this.okHttpClientServices = okHttpClientServices;
    this.retrofitServices = retrofitServices;
    this.retrofitApiServices = retrofitApiServices;
    this.networkBuildServices = networkBuildServices;
  }

  /**
   * Method that obtain the Default OkHttp object based on the previous context it will return new
   * or reused okHttp object
   *
   * @return okHttpClient object
   */
  private OkHttpClient obtainDefaultOkHttpClient() {
    // Not synchronized itself; callers hold the lock.
    if (!okHttpClientServices.isDefaultOkHttpClientExists()) {
      okHttpClientServices.addDefaultOkHttpClient(
          networkBuildServices.buildDefaultOkHttpClient(blockedDomainsChecker));
    }
    return okHttpClientServices.getDefaultOkHttpClient();
  }

  /**
   * Method that obtain the Retrofit based on the previous context it will retrofit new or reused
   * Retrofit object
   *
   * @param buildNetworkId networkServiceId Object for networkService
   * @return retrofit object
   */
  private Retrofit obtainRetrofit(int buildNetworkId) {
    synchronized (lock) {
      // Built only if nothing is cached and a build service exists; otherwise returns the cached
      // value or null.
      if (!retrofitServices.isRetrofitExists(buildNetworkId)
          && networkBuildServices.isNetworkBuildServiceExists(buildNetworkId)) {

        final Retrofit newRetrofit =
            networkBuildServices.buildRetrofit(
                retrofitServices.getMaskedNetworkServiceId(buildNetworkId),
                obtainOkHttpClient(buildNetworkId));

        retrofitServices.addRetrofit(buildNetworkId, newRetrofit);
      }

      return retrofitServices.getRetrofit(buildNetworkId);
    }
  }

  /**
   * It will call internally method which implemented to build network request
   *
   * @param networkServiceId networkServiceId network service id for a network service.
   * @param objects object variable length arguments list of objects {@link Object}(dynamic Url
   *     substitute arguments).
   * @return network request object {@link FeedbackRequestParams}
   */
  public FeedbackRequestParams buildNetworkRequest(int networkServiceId, Object... objects) {
    synchronized (lock) {
      return networkBuildServices.buildNetworkRequest(networkServiceId, objects);
    }
  }

  /** Clear all the data in the network services */
  public void clearAll() {
    synchronized (lock) {
      // Calls are cancelled before the default client is dropped, since its dispatcher is only
      // reachable through the cache.
      cancelAllCalls();

      if (blockedDomainsChecker != null) {
        blockedDomainsChecker.clearBlockedDomains();
      }

      retrofitApiServices.clearAllRetrofitApis();
      retrofitServices.clearAllRetrofits();
      okHttpClientServices.clearAllOkHttpClients();
      // Build services go last; afterwards every obtain method returns null until services are
      // registered again.
      networkBuildServices.unRegisterAllNetworkBuildServices();
    }
  }

  /**
   * Convert the error body to log for error cases , if any error come from server side it will
   * convert the error by calling retrofit mandatory api
   *
   * @param networkServiceId networkServiceId network service id for a network service.
   * @param responseBody server response body to convert
   * @param annotatedType type of object to return.
   * @return apiResponse which is the converted object from server response
   */
  public <T> T convertErrorBody(
      int networkServiceId, ResponseBody responseBody, Class<T> annotatedType) {
    T apiResponse = null;
    // Throws NullPointerException for a null annotatedType before any conversion is tried.
    final Annotation[] annotations = annotatedType.getAnnotations();
    // May be null if no build service is registered; the resulting NullPointerException is caught
    // and logged below.
    final Retrofit retrofit = obtainRetrofit(networkServiceId);
    try {
      // A null body is not an error; null is returned.
      if (responseBody != null) {
        apiResponse =
            retrofit.<T>responseBodyConverter(annotatedType, annotations).convert(responseBody);
      }
    } catch (AnnotationTypeMismatchException atmEx) {
      log.error(
          "NetworkManager",
          "AnnotationTypeMismatchException %s",
          atmEx,
          new Object[0]);
    } catch (Exception e) {
      log.error(
          "NetworkManager",
          "exception while converting error %s",
          e,
          new Object[0]);
    }

    // Null when the body is null or conversion failed.
    return apiResponse;
  }

  /**
   * Method that obtain the OkHttp based on the previous context it will return new or reused okHttp
   * object
   *
   * @param networkServiceId networkServiceId Object for networkService
   * @return okhttp client object {@link OkHttpClient}
   */
  public OkHttpClient obtainOkHttpClient(int networkServiceId) {
    synchronized (lock) {
      if (!okHttpClientServices.isOkHttpClientExists(networkServiceId)
          && networkBuildServices.isNetworkBuildServiceExists(networkServiceId)) {

        final OkHttpClient okHttpClient =
            networkBuildServices.buildOkHttpClient(
                okHttpClientServices.getMaskedNetworkServiceId(networkServiceId),
                obtainDefaultOkHttpClient(),
                blockedDomainsChecker);

        okHttpClientServices.addOkHttpClient(networkServiceId, okHttpClient);
      }

      return okHttpClientServices.getOkHttpClient(networkServiceId);
    }
  }

  /**
   * To get the Retrofit Api or service class for corresponding network service
   *
   * @param networkServiceId networkserviceId object of retrofitApi service.
   * @return retrofitApi service object
   */
  public Object obtainRetrofitApi(int networkServiceId) {
    synchronized (lock) {
      // Built only when both missing and a build service exists; otherwise may return null.
      if (!retrofitApiServices.isRetrofitApiExists(networkServiceId)
          && networkBuildServices.isNetworkBuildServiceExists(networkServiceId)) {
        final Object newApi =
            networkBuildServices.buildRetrofitApi(
                networkServiceId, obtainRetrofit(networkServiceId));
        retrofitApiServices.addRetrofitApi(networkServiceId, newApi);
      }

      return retrofitApiServices.getRetrofitApi(networkServiceId);
    }
  }

  /**
   * Method that sets the blocked domains checker and registers this manager with it
   *
   * @param blockedDomainsChecker pingService object.
   */
  public void setBlockedDomainsChecker(NetworkSession blockedDomainsChecker) {
    this.blockedDomainsChecker = blockedDomainsChecker;

    // Throws NullPointerException for a null checker, after the field is already assigned.
    blockedDomainsChecker.registerBuildServices(this);
  }

  public boolean isReady() {
    // Throws NullPointerException if no checker was set; true means blocked domains remain.
    return blockedDomainsChecker.hasBlockedDomains();
  }

  public boolean isBuildServiceRegistered(int buildServiceClassId) {
    return networkBuildServices.isNetworkBuildServiceExists(buildServiceClassId);
  }

  /**
   * Method that create a requestCall object based on the okHttp object
   *
   * @param networkServiceId an int value of NetworkServiceId.
   * @param request a request object to build http call.
   * @return a call for the {@link Request}
   */
  public HttpCall newRequestCall(int networkServiceId, Request request) {
    return HttpCall.create(obtainOkHttpClient(networkServiceId), request);
  }

  /**
   * Method that runs the ping test for the blocked domains on a background thread
   *
   * @param pingListener a pingListener object which helps to call callbacks from ping test.
   */
  public void pingBlockedDomainsAsync(LifecycleListener pingListener) {
    // Runs on a new, unpooled thread per call; the listener is called on that thread.
    final PingTask pingTask = new PingTask(this, pingListener);
    new Thread(pingTask).start();
  }

  /**
   * Pings every blocked domain and removes the ones that answered
   *
   * @return true if no blocked domain is left, else false.
   */
  public boolean pingBlockedDomains() {
    if (isReady()) {
      final Set<String> removeDomains = new HashSet<>();

      for (String pingUrl : blockedDomainsChecker.getBlockedDomains()) {
        try {
          Object[] arguments = {pingUrl};
          Request request;
          synchronized (lock) {
            // Only request building is locked; the network call runs outside the lock so other
            // callers are not blocked during I/O.
            request =
                networkBuildServices.buildOkHttpRequest(
                    0x2000000, arguments);
          }
          HttpCall.create(
                  obtainOkHttpClient(0x2000000), request)
              .execute();
          removeDomains.add(pingUrl);
        } catch (Exception e) {
          log.error("NetworkManager", "Exception at TestPingBlockedDomains:", e, new Object[0]);
        }
      }
      // Removal happens after the loop so the set being iterated is not changed during iteration.
      blockedDomainsChecker.removeBlockedDomains(removeDomains);
      // True once every blocked domain answered.
      return !isReady();
    }
    // Nothing blocked means connectivity is reported.
    return true;
  }

  /**
   * Method that register a specific network service build service
   *
   * @param networkServiceId An unique identifier int value for network service id.
   * @param networkBuildService A service build object to register with unique id.
   */
  public void registerNetworkBuildService(
      int networkServiceId,
      NetworkBuildService networkBuildService) {
    // Not locked; throws IllegalArgumentException for a duplicate masked id.
    networkBuildServices.registerNetworkBuildService(networkServiceId, networkBuildService);
  }

  /** Resets the network services state. */
  public void reset() {
    synchronized (lock) {
      clearAll();

      if (blockedDomainsChecker != null) {
        // Re-registers so the checker can add build services again after clearAll dropped them.
        blockedDomainsChecker.registerBuildServices(this);
      }
    }
  }

  public void cancelAllCalls() {
    synchronized (lock) {
      // check if default okhttpClient exists
      if (okHttpClientServices.isDefaultOkHttpClientExists()) {
        final Dispatcher dispatcher = obtainDefaultOkHttpClient().dispatcher();
        log.debug(
            "NetworkManager",
            "OkHttpDispatcher->QueuedCallsCnt:%d   OkHttpDispatcher->RunningCallsCnt:%d",
            dispatcher.queuedCallsCount(),
            dispatcher.runningCallsCount());

        // Cancels all queued and running calls
        dispatcher.cancelAll();
      }
    }
  }

  /**
   * Runs {@link #pingBlockedDomains()} on its own thread and reports the result to the listener
   */
  private static class PingTask implements Runnable {
    private final NetworkManager manager;
    private final LifecycleListener callback;

    PingTask(NetworkManager manager, LifecycleListener callback) {
      this.manager = manager;
      this.callback = callback;
    }

    @Override
    public void run() {
      // Blocks this thread for the whole ping run.
      final boolean connectivity = manager.pingBlockedDomains();

      if (callback == null) return;

      // onStart means no blocked domains remain; onStop means some are still blocked.
      if (connectivity) {
        callback.onStart();
      } else {
        callback.onStop();
      }
    }
  }
}
