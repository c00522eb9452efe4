package com.velbeno.mvvm

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelAccess
import android.content.Context
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.util.LongSparseArray
import android.util.Pair
import android.view.View
import com.kwai.app.common.utils.StopWatch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.Objects

abstract class BaseControlView<VM : BaseViewModel, V : View> : LifecycleOwner, ViewBinding<ViewModel> {

  // The state below is also read as properties (viewModel, lifecycleOwner, fragmentActivity, ...)
  // by the control views written in Kotlin; Java and the getX() calls reach the functions.
  val children: LongSparseArray<BaseControlView<*, *>>
    @JvmName("childrenArray") get() = childViews
  private val childViews: LongSparseArray<BaseControlView<*, *>> = LongSparseArray()
  var viewModel: VM? = null
    @JvmName("boundViewModel") get
    private set
  lateinit var lifecycleOwner: LifecycleOwner
    @JvmName("boundLifecycleOwner") get
    private set
  var viewLifecycleOwner: LifecycleOwner? = null
    @JvmName("boundViewLifecycleOwner") get
    private set
  private var lifecycleRegistry = LifecycleRegistry(this)
  private var compositeDisposable: CompositeDisposable = CompositeDisposable()
  private var parent: WeakReference<BaseControlView<*, *>>? = null

  override fun bind(viewModel: ViewModel, lifecycleOwner: LifecycleOwner) {
    // The cast is unchecked, so a model of the wrong type fails only where VM is used.
    this.bindViewModel(viewModel as VM, lifecycleOwner)
  }

  override fun bind(viewModel: ViewModel, lifecycleOwner: LifecycleOwner, viewLifecycleOwner: LifecycleOwner?) {
    this.bindViewModelWithParent(viewModel as VM, lifecycleOwner, viewLifecycleOwner)
  }

  fun getChildren(): LongSparseArray<BaseControlView<*, *>> {
    return childViews
  }

  private fun getParentRef(): WeakReference<BaseControlView<*, *>>? {
    return parent
  }

  fun getViewModel(): VM? {
    return viewModel
  }

  /**
   * 该 View 的 LifeCycleOwner
   */
  fun getLifecycleOwner(): LifecycleOwner {
    // Reading this before the first bind throws, since the field is lateinit.
    return lifecycleOwner
  }

  /**
   * 该 View 对应绑定到父布局中的的时候，傳入的 LifeCycleOwner
   */
  fun getViewLifecycleOwner(): LifecycleOwner? {
    return viewLifecycleOwner
  }

  private fun getLifecycleRegistry(): LifecycleRegistry {
    return lifecycleRegistry
  }

  private fun getTraceLabel(): (Pair<Long, Long>) -> String =
    {
      javaClass.simpleName
    }

  val rxLifecycleProvider: LifecycleOwnerRxLifecycleProvider
    @JvmName("rxLifecycleProviderOf") get() = getRxLifecycleProvider()

  val fragmentActivity: FragmentActivity?
    @JvmName("fragmentActivityOf") get() = getFragmentActivity()

  val fragment: Fragment?
    @JvmName("fragmentOf") get() = getFragment()

  val fragmentManager: FragmentManager?
    @JvmName("fragmentManagerOf") get() = getFragmentManager()

  /** The activity of the bound owner (as fragmentActivity). */
  val activity: FragmentActivity?
    get() = getFragmentActivity()

  /** The context of the root view. */
  val context: Context?
    get() = getRootView().context

  fun getRxLifecycleProvider(): LifecycleOwnerRxLifecycleProvider {
    return LifecycleOwnerRxLifecycleProvider.getInstance(this)
  }

  private fun getControlViewRxLifecycleProvider(): LifecycleOwnerRxLifecycleProvider {
    return LifecycleOwnerRxLifecycleProvider.getInstance(lifecycleOwner)
  }

  /**
   * 仅在 bindViewModelWithParent 的时候，viewLifecycleOwner 非空时才被允许调用
   */
  private fun getViewRxLifecycleProvider(): LifecycleOwnerRxLifecycleProvider {
    // Throws NullPointerException when the binding had no viewLifecycleOwner.
    return LifecycleOwnerRxLifecycleProvider.getInstance(Objects.requireNonNull<LifecycleOwner>(viewLifecycleOwner))
  }

  fun getFragmentActivity(): FragmentActivity? {
    val owner = lifecycleOwner
    // The owner must be a FragmentActivity, a Fragment or a FragmentProvider; any other owner
    // throws ClassCastException here, while getFragment returns null.
    return when (owner) {
      is FragmentActivity -> owner
      is Fragment -> {
        owner.activity
      }
      else -> {
        (owner as FragmentProvider).fragment.activity
      }
    }
  }

  fun getFragment(): Fragment? {
    val owner = lifecycleOwner
    return when (owner) {
      is Fragment -> {
        owner
      }
      is FragmentProvider -> {
        owner.fragment
      }
      else -> {
        null
      }
    }
  }

  fun getFragmentManager(): FragmentManager? {
    return if (getFragmentActivity() == null) null else getFragmentActivity()!!.supportFragmentManager
  }

  override fun getLifecycle(): Lifecycle {
    return lifecycleRegistry
  }

  fun getChildId(childCV: BaseControlView<*, *>): Long {
    val index = childViews.indexOfValue(childCV)
    // indexOfValue gives a negative index for an unknown child, which maps to -1.
    return if (index in 0 until childViews.size()) {
      childViews.keyAt(index)
    } else {
      -1L
    }
  }

  fun <CV : BaseControlView<*, *>> addChild(id: Long, childCV: CV) {
    children.put(id, childCV)
    // The child holds its parent weakly, so the child never keeps the parent alive.
    childCV.parent = WeakReference(this)
  }

  private fun <CV : BaseControlView<*, *>> getParent(): CV? {
    return if (parent == null) null else parent!!.get() as CV
  }

  fun <CV : BaseControlView<*, *>> getChild(id: Long): CV? {
    return children.get(id as Long) as CV?
  }

  private fun bindViewModel(viewModel: VM, lifecycleOwner: LifecycleOwner) {
    bindViewModelWithParent(viewModel, lifecycleOwner, null)
  }

  fun unsafeBind(viewModel: Any, lifecycleOwner: LifecycleOwner,
                 viewLifecycleOwner: LifecycleOwner?) {
    StopWatch.markActionStart("BCV_unsafeBind")
    this.bindViewModelWithParent(viewModel as VM, lifecycleOwner, viewLifecycleOwner)
    StopWatch.markActionEnd("BCV_unsafeBind", getTraceLabel())
  }

  fun bindViewModelWithParent(viewModel: VM,
                              lifecycleOwner: LifecycleOwner,
                              viewLifecycleOwner: LifecycleOwner?
  ) {
    StopWatch.markActionStart("BCV_reset")
    // A rebind first tears down the previous model, its subscriptions and its children, but only
    // if a model was bound before.
    if (this.viewModel != null) {
      this.reset()
    }
    StopWatch.markActionEnd("BCV_reset", getTraceLabel())
    this.viewModel = viewModel
    this.lifecycleOwner = lifecycleOwner
    this.viewLifecycleOwner = viewLifecycleOwner
    StopWatch.markActionStart("BCV_vm_onBind")
    viewModel.onBind()
    StopWatch.markActionEnd("BCV_vm_onBind", getTraceLabel())
    StopWatch.markActionStart("BCV_bindChildren")
    var i = 0
    val invalidIds = arrayListOf<Long>()
    val n = this.children.size()
    while (i < n) {
      val childBcv = this.children.valueAt(i) as BaseControlView<*, *>
      val bindId = this.children.keyAt(i)
      val childViewModel = viewModel.getChild<BaseViewModel>(bindId)
      if (childViewModel != null) {

        //有绑定的 viewModel 时才统一传递 owner
        childBcv.unsafeBind(childViewModel, lifecycleOwner, viewLifecycleOwner)
      } else {
        // resource entry name of the id, or the id itself when it is no resource
        var idName = bindId.toString()
        try {
          // A bindId that is no resource id makes this throw, and the plain number is kept as the
          // name.
          idName = getRootView().context.resources.getResourceEntryName(bindId.toInt())
        } catch (e: Throwable) {
          e.printStackTrace()
        }
        String.format("model for id : %s not found", idName)
        invalidIds.add(bindId)
        childBcv.reset()
      }
      ++i
    }
    // Ids are removed only after the loop, because removing inside it would shift the indexes the
    // loop walks over n.
    for (invalidId in invalidIds) {
      children.remove(invalidId)
    }
    StopWatch.markActionEnd("BCV_bindChildren", getTraceLabel())
    StopWatch.markActionStart("BCV_onBind")
    onBind(viewModel)
    StopWatch.markActionEnd("BCV_onBind", getTraceLabel())
    StopWatch.markActionStart("BCV_handleLifecycleEvent")
    // ON_START comes only after onBind, so observers of this lifecycle become active once binding
    // is complete; reset moves back to ON_STOP.
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    StopWatch.markActionEnd("BCV_handleLifecycleEvent", getTraceLabel())
  }

  /**
   * Builds the root view (the control views of the tree give it here); getRootView calls it once.
   */
  open fun createDependencyView(): V {
    throw UnsupportedOperationException(javaClass.name + " gives no root view")
  }

  open fun onBind(vm: VM) {
  }

  @CallSuper
  override fun reset() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    if (!compositeDisposable.isDisposed) {
      compositeDisposable.dispose()
    }
    // A disposed CompositeDisposable disposes anything added later at once, so a fresh one is
    // needed for the next binding.
    compositeDisposable = CompositeDisposable()
    for (i in 0 until childViews.size()) {
      children.valueAt(i).reset()
    }
    val viewModel = viewModel
    if (viewModel != null) {
      ViewModelAccess.clear(viewModel)
      ViewModelCleaner.clearLiveData(viewModel, lifecycleOwner, viewLifecycleOwner)
      this.viewModel = null
    }
  }

  fun addDisposable(disposable: Disposable?) {
    if (disposable != null) {
      compositeDisposable.add(disposable)
    }
  }

  private var createdRootView: V? = null

  /** The view createDependencyView builds, built once (the views looked up in it stay in use). */
  override fun getRootView2(): V = createdRootView ?: createDependencyView().also { createdRootView = it }

  /**
   * The root view is created on first access and then reused.
   */
  private val rootViewLazy: kotlin.Lazy<V> = lazy { getRootView2() }

  val rootView: V
    @JvmName("rootViewOf") get() = rootViewLazy.value

  fun getRootView(): V {
    return rootViewLazy.value
  }
}
