/*
 * Binds a tree of view models to a tree of control views, keyed by long ids, and acts as its own
 * LifecycleOwner for what it observes. Children must be registered with addChild before a bind,
 * because a bind walks the registered children, gives each the child model the parent model
 * returns for the same id, and drops children whose id has no model. Each bind first resets any
 * previous model, then runs the model's onBind, binds the children, calls the onBind hook and
 * moves the own lifecycle to STARTED. Reset moves it back to CREATED, disposes the Rx
 * subscriptions collected by addDisposable, resets the children and clears the model.
 */
package com.velbeno.mvvm

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelAccess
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

  /**
   * The key is also the lookup id passed to the parent model's getChild during a bind.
   */
  val children: LongSparseArray<BaseControlView<*, *>> = LongSparseArray()
  var viewModel: VM? = null
    private set

  /**
   * 该 View 的 LifeCycleOwner
   */
  // Reading this before the first bind throws, since the field is lateinit.
  lateinit var lifecycleOwner: LifecycleOwner
    private set

  /**
   * 该 View 对应绑定到父布局中的的时候，傳入的 LifeCycleOwner
   */
  var viewLifecycleOwner: LifecycleOwner? = null
    private set
  /**
   * This registry is what getLifecycle returns, so observers of this control view follow bind
   * (ON_START) and reset (ON_STOP), not the outer owner.
   */
  private var lifecycleRegistry = LifecycleRegistry(this)
  /**
   * A disposed CompositeDisposable disposes anything added later, so reset swaps in a new one
   * instead of reusing it.
   */
  private var compositeDisposable: CompositeDisposable = CompositeDisposable()
  /**
   * Held weakly so a child does not keep its parent alive.
   */
  private var parent: WeakReference<BaseControlView<*, *>>? = null

  override fun bind(viewModel: ViewModel, lifecycleOwner: LifecycleOwner) {
    this.bindViewModel(viewModel as VM, lifecycleOwner)
  }

  override fun bind(viewModel: ViewModel, lifecycleOwner: LifecycleOwner, viewLifecycleOwner: LifecycleOwner?) {
    this.bindViewModelWithParent(viewModel as VM, lifecycleOwner, viewLifecycleOwner)
  }

  private fun getParentRef(): WeakReference<BaseControlView<*, *>>? {
    return parent
  }

  private fun getLifecycleRegistry(): LifecycleRegistry {
    return lifecycleRegistry
  }

  /**
   * The timing pair is ignored; every trace entry is labelled with the runtime class name.
   */
  private fun getTraceLabel(): (Pair<Long, Long>) -> String =
    {
      javaClass.simpleName
    }

  /**
   * Keyed on this control view, so it follows the own registry, unlike
   * getControlViewRxLifecycleProvider, which uses the bound lifecycleOwner.
   */
  val rxLifecycleProvider: LifecycleOwnerRxLifecycleProvider
    get() = LifecycleOwnerRxLifecycleProvider.getInstance(this)

  private fun getControlViewRxLifecycleProvider(): LifecycleOwnerRxLifecycleProvider {
    return LifecycleOwnerRxLifecycleProvider.getInstance(lifecycleOwner)
  }

  /**
   * 仅在 bindViewModelWithParent 的时候，viewLifecycleOwner 非空时才被允许调用
   */
  private fun getViewRxLifecycleProvider(): LifecycleOwnerRxLifecycleProvider {
    return LifecycleOwnerRxLifecycleProvider.getInstance(Objects.requireNonNull<LifecycleOwner>(viewLifecycleOwner))
  }

  val fragmentActivity: FragmentActivity?
    get() {
    val owner = lifecycleOwner
    // The owner must be a FragmentActivity, a Fragment or a FragmentProvider; any other owner
    // throws ClassCastException here, while fragment gives null.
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

  val fragment: Fragment?
    get() {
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

  val fragmentManager: FragmentManager?
    get() {
    // Null whenever no activity can be reached from the owner, for example a Fragment owner that
    // is not attached.
    return if (fragmentActivity == null) null else fragmentActivity!!.supportFragmentManager
  }

  override fun getLifecycle(): Lifecycle {
    return lifecycleRegistry
  }

  fun getChildId(childCV: BaseControlView<*, *>): Long {
    val index = children.indexOfValue(childCV)
    // indexOfValue is negative when the child was never added, so an unknown child gives -1.
    return if (index in 0 until children.size()) {
      children.keyAt(index)
    } else {
      -1L
    }
  }

  fun <CV : BaseControlView<*, *>> addChild(id: Long, childCV: CV) {
    // An existing child under the same id is replaced.
    children.put(id, childCV)
    childCV.parent = WeakReference(this)
  }

  private fun <CV : BaseControlView<*, *>> getParent(): CV? {
    // Null both before addChild and after the parent has been garbage collected; the cast is
    // unchecked.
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
    // Rebinding tears down the old model, its subscriptions and its children first.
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
    // The size is read once and removals wait until after the loop, so keyAt and valueAt stay
    // aligned while iterating.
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
          idName = rootView.context.resources.getResourceEntryName(bindId.toInt())
        } catch (e: Throwable) {
          e.printStackTrace()
        }
        String.format("model for id : %s not found", idName)
        // A child with no matching model is reset and then dropped, so later binds skip it unless
        // it is added again.
        invalidIds.add(bindId)
        childBcv.reset()
      }
      ++i
    }
    for (invalidId in invalidIds) {
      children.remove(invalidId)
    }
    StopWatch.markActionEnd("BCV_bindChildren", getTraceLabel())
    StopWatch.markActionStart("BCV_onBind")
    // Runs after the children are bound, so the hook can rely on them.
    onBind(viewModel)
    StopWatch.markActionEnd("BCV_onBind", getTraceLabel())
    StopWatch.markActionStart("BCV_handleLifecycleEvent")
    // On a fresh registry ON_START passes through CREATED to STARTED; after a reset it moves from
    // CREATED back to STARTED.
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    StopWatch.markActionEnd("BCV_handleLifecycleEvent", getTraceLabel())
  }

  /**
   * The root view: a control view builds it here (getRootView2 keeps the first one built), or
   * gives it from its own getRootView2.
   */
  open fun createDependencyView(): V = rootView

  open fun onBind(vm: VM) {
    createDependencyView()
  }

  @CallSuper
  override fun reset() {
    // Stops observers tied to this control view before the model they watch is cleared.
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    if (!compositeDisposable.isDisposed) {
      compositeDisposable.dispose()
    }
    compositeDisposable = CompositeDisposable()
    for (i in 0 until children.size()) {
      // Children are reset before this model is cleared, and each clears its own child model.
      children.valueAt(i).reset()
    }
    val viewModel = viewModel
    if (viewModel != null) {
      ViewModelAccess.clear(viewModel)
      // Reached only when a model is bound, so lifecycleOwner has already been set by the bind.
      ViewModelCleaner.clearLiveData(viewModel, lifecycleOwner, viewLifecycleOwner)
      this.viewModel = null
    }
  }

  fun addDisposable(disposable: Disposable?) {
    // Null disposables are ignored; any added after a reset land in the fresh container.
    if (disposable != null) {
      compositeDisposable.add(disposable)
    }
  }

  private var createdRootView: V? = null

  /** The view createDependencyView builds, built once (the views looked up in it stay in use). */
  override fun getRootView2(): V = createdRootView ?: createDependencyView().also { createdRootView = it }

  /**
   * The first read of rootView calls getRootView2, and later reads reuse that value.
   */
  private val rootViewLazy: kotlin.Lazy<V> = lazy { getRootView2() }

  val rootView: V
    get() = rootViewLazy.value
}
