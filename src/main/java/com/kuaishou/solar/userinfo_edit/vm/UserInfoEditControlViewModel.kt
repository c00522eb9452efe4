/*
 * Backs the user-info edit screen. It holds the editable profile fields and sends them, or just a
 * gender and birthday, to the id API. It also replaces the avatar through one Rx chain: fetch an
 * upload token, push the cropped file through a KSUploader, then post the returned token as the
 * new avatar. On success the uploader is released, the Fresco cache entry is evicted and RxBus
 * events are posted. The uploader is shared between steps of that chain through a Ref.ObjectRef,
 * which is set when the upload starts and read on success or error.
 */
package com.kuaishou.solar.userinfo_edit.vm

import android.arch.lifecycle.MutableLiveData
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.ks.ksuploader.KSGateWayInfo
import com.ks.ksuploader.KSUploader
import com.ks.ksuploader.KSUploaderCloseReason
import com.ks.ksuploader.KSUploaderEventListener
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.api.ApiManager
import com.kuaishou.solar.userinfo_edit.ImageFilePickManager
import com.kuaishou.solar.userinfo_edit.R
import com.kuaishou.solar.userinfo_edit.util.BirthdayHelper
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.noop
import com.kwai.app.toast.Toasts
import com.kwai.net.retrofit.model.ActionResponse
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.app.activity.BaseActivity
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.solar.entity.UserProfile
import com.velbeno.solar.event.RefreshUserAvatarEvent
import com.velbeno.solar.event.RefreshUserInfoEvent
import com.velbeno.solar.response.RickonTokenResponse
import com.velbeno.utility.AppConfig
import com.velbeno.utility.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.jvm.internal.Ref

class UserInfoEditControlViewModel : BaseViewModel() {
  /**
   * uploadThirdLoginUserInfo falls back to BirthdayHelper.defaultBirthday() when no birthday is
   * passed. On success it posts RefreshUserInfoEvent on the main thread through
   * AvatarRefreshConsumer.
   */
  companion object {

    /**
     * 上传用户性别、生日到服务端
     */
    @JvmStatic
    fun uploadThirdLoginUserInfo(gender: String?, birthday: Long = BirthdayHelper.defaultBirthday()): Observable<ActionResponse> =
        ApiManager.idApiService.updateGenderBirth("solar.api", gender, BirthdayHelper.formatBirthday(birthday))
            .map(ResponseFunction())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(AvatarRefreshConsumer)
  }

  /**
   * Created on the first performChooseAvatar call and reused afterwards, so it keeps the activity
   * passed that first time.
   */
  private var modifyAvatarManager: ImageFilePickManager? = null
  val userProfile: MutableLiveData<UserProfile> = MutableLiveData()

  /**
   * Crop target and upload source; its file URI is also the key evicted from Fresco after a
   * successful avatar change.
   */
  val avatarFile: File
  private val cameraFilePath: File

  /**
   * The setters are private so observers keep the same LiveData instance and callers change only
   * its value.
   */
  var editableDesc = MutableLiveData<String>()
      private set
  var editableName = MutableLiveData<String>()
      private set
  /**
   * updateUserInfo sends this via toString(), so a null value goes out as the text "null".
   */
  var editableSex: String? = "U"
  var editableBirthDay: Long
  var editableCityCode: String?

  init {
    avatarFile = File(AppConfig.appContext.getExternalFilesDir("avatar"), "/crop.jpeg")
    cameraFilePath = File(AppConfig.appContext.getExternalFilesDir("avatar"), "/camera.jpg")
    editableBirthDay = BirthdayHelper.defaultBirthday()
    editableCityCode = ""

    // Each new view model starts with an empty crop file and no camera file, which clears
    // leftovers from an earlier session. Any IO failure is only printed and construction
    // continues.
    try {
      if (avatarFile.exists()) {
        avatarFile.delete()
      }
      avatarFile.createNewFile()
      if (cameraFilePath.exists()) {
        cameraFilePath.delete()
      }
    } catch (e: Exception) {
      e.printStackTrace();
    }
  }


  /**
   * Refreshes the account's user info and copies manager.user into userProfile through
   * UserProfileConsumer on each emission.
   */
  private fun load(): Observable<AccountManager> = AccountManager.getInstance()
      .refreshUserInfo()
      .doOnNext(UserProfileConsumer(this))

  fun performChooseAvatar(activity: BaseActivity) {
    if (modifyAvatarManager == null) {
      modifyAvatarManager = ImageFilePickManager(activity, object : ImageFilePickManager.ImagePickReceiver {
        override fun getTargetFile(): File {
          return avatarFile
        }

        override fun getCameraFile(): File {
          return cameraFilePath
        }

        override fun needCrop(): Boolean {
          return true
        }

        // Starts the upload. Errors only show the failure toast, and the success value is ignored
        // here because UploadCompleteConsumer inside the chain does the follow-up.
        override fun onPickComplete() {
          uploadAvatarFile().subscribe(Functions.emptyConsumer(), AvatarErrorConsumer).noop()
        }
      })
    }
    modifyAvatarManager!!.showOptionsFragment()
  }

  private fun uploadAvatarFile(): Observable<ActionResponse> {
    // Holds the uploader created during the upload so it can be released afterwards
    val uploader = Ref.ObjectRef<KSUploader?>()
    // concatMap keeps token fetch, file upload and avatar request strictly in sequence. Network
    // and upload work run on the io scheduler, and the doOnError and doOnNext side effects run on
    // the main thread.
    return ApiManager.idApiService.getUploadToken("solar.api")
        .map(ResponseFunction())
        .concatMap(TokenResponseMapper(this, uploader))
        .concatMap(ApiUrlMapper)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError { uploader.element?.release() }
        .doOnNext(UploadCompleteConsumer(this, uploader))
  }

  /**
   * Sends every editable field in one request; name and desc are the current LiveData values and
   * are null if never set.
   */
  fun updateUserInfo(): Observable<ActionResponse> =
      ApiManager.idApiService.updateUserInfo("solar.api", editableName.value, editableSex.toString(),
          BirthdayHelper.formatBirthday(editableBirthDay), editableCityCode, editableDesc.value)
          .map(ResponseFunction())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(ProfileRefreshConsumer)

  /**
   * Carries the view model and the shared uploader holder into UploadEmitter, which does the
   * actual work for each token response.
   */
  private class TokenResponseMapper(val model: UserInfoEditControlViewModel, val uploader: Ref.ObjectRef<KSUploader?>) : Function<RickonTokenResponse, Observable<String>> {
    override fun apply(tokenResponse: RickonTokenResponse): Observable<String> {
      return createUploadSource(tokenResponse)
    }

    private fun createUploadSource(tokenResponse: RickonTokenResponse): Observable<String> {
      return Observable.create(UploadEmitter(this, tokenResponse))
    }
  }

  /**
   * Runs on each subscription, so each subscription builds a fresh uploader from the response
   * endpoints. Values reach the emitter only through UploadEventListener.
   */
  private class UploadEmitter(private val mapper: TokenResponseMapper, private val response: RickonTokenResponse) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
      val endpoints = ArrayList<KSGateWayInfo>()
      response.endpoints.forEach {
        // Protocol "KTP" maps to one gateway code and any other protocol to the other; host and
        // port are copied unchanged.
        endpoints.add(KSGateWayInfo(if (it.protocol == "KTP") 0 else 1, it.host, it.port))
      }
      val uploader = KSUploader(AppConfig.appContext, endpoints.toTypedArray(), KSUploader.KSUploaderMode.KSUploaderMode_Whole)
      // Published before the upload starts so the chain's doOnError and UploadCompleteConsumer can
      // release it.
      mapper.uploader.element = uploader
      val fileInfo = KSUploader.FileInfo()
      fileInfo.uploadToken = response.uploadToken
      try {
        fileInfo.size = mapper.model.avatarFile.length()
      } catch (e: Exception) {
      }

      uploader.fileInfoArray = arrayOf(fileInfo)
      uploader.setEventListener(UploadEventListener(response, emitter))
      // Calls go in this order: ready, a single fragment of avatarFile from offset 0, then
      // file-finished and finished for the same token.
      uploader.onUploadReady()
      uploader.startUploadFragment(response.uploadToken, mapper.model.avatarFile.absolutePath, 0, -1, -1, null)
      uploader.onFileFinished(response.uploadToken)
      uploader.onFinished(null)
    }
  }

  private class UploadEventListener(private val response: RickonTokenResponse, private val emitter: ObservableEmitter<String>) : KSUploaderEventListener {

    override fun onProgress() {
    }

    /**
     * A succeeded close emits the upload token. Any other reason, null included, emits an empty
     * string rather than an error, so ApiUrlMapper still sends its request. Both paths then
     * complete the stream.
     */
    override fun onComplete(reason: KSUploaderCloseReason?) {
      if (reason == KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded) {
        emitter.onNext(response.uploadToken)
      } else {
        emitter.onNext("")
      }
      emitter.onComplete()
    }
  }


  /**
   * Posts the uploaded token as the profile avatar once the upload Observable has emitted.
   */
  private object ApiUrlMapper : Function<String, Observable<ActionResponse>> {
    override fun apply(uploadToken: String): Observable<ActionResponse> {
      return requestApiResponse(uploadToken)
    }

    private fun requestApiResponse(uploadToken: String): Observable<ActionResponse> {
      return ApiManager.idApiService.updateProfileAvatar("solar.api", uploadToken).map(ResponseFunction())
    }
  }

  private class UploadCompleteConsumer(private val model: UserInfoEditControlViewModel, private val uploader: Ref.ObjectRef<KSUploader?>) : Consumer<ActionResponse> {
    override fun accept(response: ActionResponse) {
      cleanUpUpload()
    }

    /**
     * Runs on the main thread after the avatar request succeeds. Evicting avatarFile's URI makes
     * Fresco reload the new file instead of showing a cached copy.
     */
    private fun cleanUpUpload() {
      uploader.element?.release()
      Fresco.getImagePipeline().evictFromCache(Uri.fromFile(model.avatarFile))
      RxBus.post(RefreshUserAvatarEvent(model.avatarFile))
    }
  }

  /**
   * Posts RefreshUserInfoEvent, not an avatar event, after uploadThirdLoginUserInfo succeeds.
   */
  private object AvatarRefreshConsumer : Consumer<ActionResponse> {
    override fun accept(response: ActionResponse) {
      postRefreshEvent()
    }

    private fun postRefreshEvent() {
      RxBus.post(RefreshUserInfoEvent())
    }
  }

  /**
   * The error value is ignored; only a fixed failure toast is shown.
   */
  private object AvatarErrorConsumer : Consumer<Any> {
    override fun accept(t: Any) {
      showErrorToast()
    }

    private fun showErrorToast() {
      Toasts.info(ResourceUtils.getString(R.string.solar_modify_avatar_failed_toast))
    }
  }

  /**
   * Same event as AvatarRefreshConsumer, used after updateUserInfo succeeds.
   */
  private object ProfileRefreshConsumer : Consumer<ActionResponse> {
    override fun accept(response: ActionResponse) {
      postRefreshEvent()
    }

    private fun postRefreshEvent() {
      RxBus.post(RefreshUserInfoEvent())
    }
  }

  class UserProfileConsumer(private val model: UserInfoEditControlViewModel) : Consumer<AccountManager> {
    override fun accept(manager: AccountManager) {
      updateUserProfile(manager)
    }

    private fun updateUserProfile(manager: AccountManager) {
      // LiveData.setValue must run on the main thread, so this relies on the thread
      // refreshUserInfo emits on.
      model.userProfile.value = manager.user
    }
  }
}
