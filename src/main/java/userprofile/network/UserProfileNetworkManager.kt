/*
 * Runs user profile requests synchronously, taking the API instance, lcid and headers from
 * UserProfileServiceConfig for each call. Every method builds a Call, executes it on the calling
 * thread and returns the Retrofit Response, so HTTP error statuses come back as a Response whose
 * isSuccessful is false. Only IOException from the transport is caught: it is logged and turned
 * into null, while other exceptions reach the caller.
 */
package userprofile.network

import com.minonia.android.userprofilesdk.models.UserProfileRequestAcceptedModel
import com.minonia.android.userprofilesdk.models.UserProfileRequestBody
import com.minonia.android.userprofilesdk.models.UserProfileResponseDataModel
import com.minonia.android.util.Logger
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

class UserProfileNetworkManager(
    private val serviceConfig: UserProfileServiceConfig,
    private val logger: Logger  ) {

    companion object {
        private val TAG = UserProfileNetworkManager::class.java.simpleName
    }

    fun createProfile(firstName: String, lastName: String): Response<ResponseBody>? {
        logger.debug(TAG, "Calling crate Profile network api ......")
        // The same lcid fills both the request body and the URL path, so body and path always name
        // one id.
        val lcid = serviceConfig.getLcid()
        val userProfileRequestAcceptedModel =
            UserProfileRequestAcceptedModel(
                UserProfileRequestBody(
                    firstName,
                    lastName,
                    lcid
                )
            )
        val userProfileApi = serviceConfig.getUserProfileApi()
        val call = userProfileApi.createProfile(
            lcid,
            serviceConfig.getHeaders(null),
            userProfileRequestAcceptedModel
        )
        return try {
            // execute blocks until the server answers, so this must run off the Android main
            // thread.
            call.execute()
        } catch (e: IOException) {
            logger.debug(TAG, "response is failure : $e")
            null
        }
    }

    fun getProfile(userLcid: String): Response<UserProfileResponseDataModel>? {
        logger.debug(TAG, "Calling get Profile network api ......")
        val userProfileApi = serviceConfig.getUserProfileApi()
        val call =
            userProfileApi.getProfile(
                userLcid,
                serviceConfig.getHeaders(null)
            )
        return try {
            call.execute()
        } catch (e: IOException) {
            logger.debug(TAG, "response is failure : $e")
            null
        }
    }

    fun getProfiles(memberLcids: List<String>): Response<List<UserProfileResponseDataModel>>? {
        logger.debug(TAG, "Calling get Profiles network api ......")
        val userProfileApi = serviceConfig.getUserProfileApi()
        // The filter is fixed to "none" and ignoreErrors to true. An empty memberLcids list sends
        // no userIdArray parameter at all.
        val call =
            userProfileApi.getProfiles(memberLcids,"none",true, serviceConfig.getHeaders(null))
        return try {
            call.execute()
        } catch (e: IOException) {
            logger.debug(TAG, "response is failure : $e")
            null
        }
    }

    fun updateProfile(firstName: String, lastName: String, profileCode: String): Response<ResponseBody>? {
        logger.debug(TAG, "Calling Update Profile network api ......")
        val lcid = serviceConfig.getLcid()
        val userProfileRequestAcceptedModel =
            UserProfileRequestAcceptedModel(
                UserProfileRequestBody(
                    firstName,
                    lastName,
                    lcid
                )
            )
        val call = serviceConfig.getUserProfileApi().updateProfile(
            lcid,
            serviceConfig.getHeaders(profileCode),
            userProfileRequestAcceptedModel
        )
        // Gives the same outcome as the other methods, written with a nullable var that stays null
        // when execute throws IOException.
        var response: Response<ResponseBody>? = null
        try {
            response = call.execute()
        } catch (e: IOException) {
            logger.debug(TAG, "response is failure : $e")
        }
        return response
    }

}
