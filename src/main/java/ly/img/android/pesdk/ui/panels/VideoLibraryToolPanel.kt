/*
 * Lets the user add video clips to the video composition from a category list, a clip grid and the
 * system gallery. On attach, the category adapter is bound to the configured clip lists and the
 * panel registers as their change callback. It then replays the stored or first category
 * selection, which fills the grid through onItemClick. Picking a library clip or gallery videos
 * appends VideoParts to VideoCompositionSettings and calls close(), which accepts through the menu
 * state. When the selected category is removed, the selection is re-dispatched 100 ms later.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.Feature
import ly.img.android.PESDK
import ly.img.android.SourceType
import ly.img.android.pesdk.backend.model.VideoPart
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem
import ly.img.android.pesdk.ui.panels.item.VideoClipAddItem
import ly.img.android.pesdk.ui.panels.item.VideoClipCategoryItem
import ly.img.android.pesdk.ui.panels.item.VideoClipItem
import ly.img.android.pesdk.ui.video_library.R
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.DownloadUtils
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews
import ly.img.android.pesdk.utils.ThreadUtils

open class VideoLibraryToolPanel @Keep constructor(stateHandler: StateHandler) :
    AbstractToolPanel(stateHandler),
    DataSourceListAdapter.OnItemClickListener<AbstractIdItem>,
    DataSourceArrayList.Callback {
  private val uiConfig: UiConfigVideoLibrary = stateHandler[UiConfigVideoLibrary::class]
  private val menuState: UiStateMenu = stateHandler[UiStateMenu::class]
  internal val videoComposition: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
  private val uiStateVideoLibrary: UiStateVideoLibrary = stateHandler[UiStateVideoLibrary::class]
  private lateinit var videoListView: RecyclerView
  private lateinit var categoryListView: RecyclerView
  /**
   * Nullable because the layout may lack R.id.expandView; animations then fall back to the grid,
   * and category clicks skip opening it.
   */
  private var expandView: DraggableExpandView? = null
  private lateinit var categoryListAdapter: DataSourceListAdapter
  private lateinit var videoListAdapter: DataSourceListAdapter

  /**
   * An empty array, so nothing this panel does is recorded in history.
   */
  override fun getHistorySettings(): Array<Class<out Settings<*>>?> =
      arrayOfNulls(0)

  //region LC
  override fun getLayoutResource(): Int = LAYOUT

  final override fun feature(): Feature {
    return Feature.VIDEO_LIBRARY
  }

  override fun isCancelable(): Boolean {
    return false
  }

  /**
   * Views are looked up here because the lateinit list views must be bound before onAttached
   * assigns their adapters.
   */
  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    expandView = view.findViewById(R.id.expandView)
    videoListView = view.findViewById(R.id.grid)
    categoryListView = view.findViewById(R.id.optionList)
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    val videoList = uiConfig.videoClipLists
    // Registering as callback lets the removal hooks below react when a category disappears from
    // this list.
    videoList.addCallback(this)

    categoryListAdapter = DataSourceListAdapter().apply {
      setData(videoList)
      setOnItemClickListener(this@VideoLibraryToolPanel)
    }
    categoryListView.adapter = categoryListAdapter

    videoListAdapter = DataSourceListAdapter()
      .apply { setOnItemClickListener(this@VideoLibraryToolPanel) }
    videoListView.adapter = videoListAdapter

    // Restores the saved category position. If it is out of range, for example 5 with three items,
    // this falls back to the first VideoClipCategoryItem. If there is none, nothing is selected
    // and the grid stays empty.
    val itemData = categoryListAdapter.data.elementAtOrNull(uiStateVideoLibrary.selectedCategory)
        ?: categoryListAdapter.data.firstOrNull { item -> item is VideoClipCategoryItem }
    itemData?.let {
      // Dispatching goes through onItemClick, so the grid gets the category's clips exactly as if
      // the user had tapped it.
      categoryListAdapter.dispatchOnItemClick(itemData)
      categoryListAdapter.setSelection(itemData)
    }
  }

  override fun createShowAnimator(panelView: View): Animator {
    val animatorSet = AnimatorSet()
    // The expand container is animated when present, so the grid moves along with its draggable
    // frame.
    val videoList = expandView ?: videoListView

    val categoryAlpha = ObjectAnimator.ofFloat(categoryListView, "alpha", 0f, 1f)
    val categoryTransY = ObjectAnimator.ofFloat(categoryListView, "translationY", categoryListView.height.toFloat(), 0f)
    val listAlpha = ObjectAnimator.ofFloat(videoList, "alpha", 0f, 1f)
    // The category row rises from its full height and the grid from half of its own; a 400 px grid
    // starts 200 px lower.
    val listTransY = ObjectAnimator.ofFloat(videoList, "translationY", videoList.height / 2f, 0f)

    animatorSet.playTogether(categoryAlpha, categoryTransY, listAlpha, listTransY)
    animatorSet.addListener(SetHardwareAnimatedViews(categoryListView, videoList))
    animatorSet.duration = 300
    return animatorSet
  }

  override fun createExitAnimator(panelView: View): Animator {
    val animatorSet = AnimatorSet()
    val alpha = ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f)
    // The whole panel slides down by the grid's height while fading out.
    val transY = ObjectAnimator.ofFloat(panelView, "translationY", 0f, videoListView.height.toFloat())
    animatorSet.playTogether(alpha, transY)
    animatorSet.addListener(SetHardwareAnimatedViews(panelView))
    animatorSet.duration = 300
    return animatorSet
  }

  override fun onDetached() {}
  //endregion

  protected fun addVideoAction() {
    // Requires the tool view's context to implement ImgLyContext, which supplies the activity used
    // for the result callback.
    val activity = (toolView.context as ImgLyContext).getActivity()
    val galleryIntent = Intent(Intent.ACTION_PICK)
    galleryIntent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")

    val mimeTypes = arrayOf("video/*")
    galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
    // With multiple selection the picked items arrive in clipData; a single pick may come only as
    // data.data.
    galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    try {
      // A null result intent is ignored, and results other than RESULT_OK add nothing and leave
      // the panel open.
      activity.getActivityResult(galleryIntent) { resultCode, data ->
        if (data == null) {
          return@getActivityResult
        }
        if (resultCode == Activity.RESULT_OK) {
          val newVideoParts = ArrayList<VideoPart>()

          val multiple = data.clipData
          if (multiple != null) {
            for (i in 0 until multiple.getItemCount()) {
              val sourceClipData = multiple.getItemAt(i)

              // Each URI is first passed through downloadIfNeeded. Non-video or missing URIs are
              // silently skipped here, while the single-item branch shows a toast instead.
              val uri = sourceClipData.uri?.let { DownloadUtils.downloadIfNeeded(stateHandler, it) }
              if (uri != null && SourceType.detectTypeSafe(uri) === SourceType.VIDEO) {
                newVideoParts.add(VideoPart(uri))
              }
            }
          } else {
            val dataUri = data.data?.let { DownloadUtils.downloadIfNeeded(stateHandler, it) }
            if (dataUri != null && SourceType.detectTypeSafe(dataUri) === SourceType.VIDEO) {
              newVideoParts.add(VideoPart(dataUri))
            } else {
              Toast.makeText(PESDK.getAppContext(), R.string.imgly_unknown_source_from_gallery, Toast.LENGTH_LONG)
                .show()
            }
          }

          // All collected parts are added inside one syncWithMainThread block, in the order they
          // were picked.
          ThreadUtils.syncWithMainThread {
            for (videoPart in newVideoParts) {
              videoComposition.addCompositionPart(videoPart)
            }
          }
          // Runs for every RESULT_OK, even when no valid video was found.
          close()
        }
      }
    } catch (exception: ActivityNotFoundException) {
      // Thrown when no installed app handles the ACTION_PICK video intent.
      Toast.makeText(PESDK.getAppContext(), R.string.imgly_no_gallery_found, Toast.LENGTH_LONG).show()
    }

  }

  fun close() {
    // Closing is done by signalling accept on the menu state rather than by a cancel path.
    menuState.notifyAcceptClicked()
  }

  //region AdapterListeners
  override fun onItemClick(entity: AbstractIdItem?) {
    when (entity) {
      is VideoClipCategoryItem -> {
        val itemPos = categoryListAdapter.getPosition(entity)
        // The stored position is what onAttached restores and what the removal callbacks compare
        // against.
        uiStateVideoLibrary.selectedCategory = itemPos
        // Scrolls back to the top before swapping data, so a new category does not open mid-list.
        videoListView.scrollToPosition(0)
        videoListAdapter.setData(entity.getVideoClipList())
        // Posting defers open() until the view has processed the new grid data.
        expandView?.post { expandView?.open() }
      }
      is VideoClipItem -> {
        // Load the clip off the main thread, then add it to the composition
        object : ThreadUtils.SequencedThreadRunnable("LoadVideoClip" + System.identityHashCode(null)) {
          @WorkerThread
          override fun run() {
            // Downloads if needed, adds the part and closes, all inside this runnable instead of
            // on the UI thread.
            val videoSource = DownloadUtils.downloadIfNeeded(stateHandler, entity.videoSource)
            videoComposition.addCompositionPart(VideoPart(videoSource))
            close()
          }
        }.invoke()
      }
      is VideoClipAddItem -> addVideoAction()
    }
  }

  /**
   * Invalidation, additions and changes need no reaction; only removals can strand the selected
   * category.
   */
  override fun listInvalid(data: MutableList<*>) {

  }

  override fun listItemAdded(data: MutableList<*>, index: Int) {

  }

  override fun listItemChanged(data: MutableList<*>, index: Int) {
  }

  /**
   * Only the selected position matters. After removal, that index holds the next category, which
   * is re-dispatched. The 100 ms post runs after the removal has gone through.
   */
  override fun listItemRemoved(data: MutableList<*>, index: Int) {
    videoListView.postDelayed({
      if (uiStateVideoLibrary.selectedCategory == index) {
        categoryListAdapter.dispatchOnItemClick(index)
        categoryListAdapter.setSelection(index)
      }
    }, 100)

  }

  override fun listItemsAdded(data: MutableList<*>, from: Int, to: Int) {

  }

  override fun listItemsRemoved(data: MutableList<*>, from: Int, to: Int) {
    videoListView.postDelayed({
      val selectedCategory = uiStateVideoLibrary.selectedCategory
      // `to` is exclusive here: removing from 2 to 4 affects positions 2 and 3.
      if (selectedCategory in from..(to - 1)) {
        categoryListAdapter.dispatchOnItemClick(selectedCategory)
        categoryListAdapter.setSelection(selectedCategory)
      }
    }, 100)

  }

  override fun beforeListItemRemoved(data: MutableList<*>, index: Int) {

  }

  override fun beforeListItemsRemoved(data: MutableList<*>, from: Int, to: Int) {

  }
  //endregion

  companion object {

    private val LAYOUT = R.layout.imgly_panel_tool_video_library
    const val TOOL_ID = "imgly_tool_video_library"

    /**
     * Returns true only when the feature is enabled and at least one clip list exists; in that
     * case it opens the panel by TOOL_ID.
     */
    fun openIfEnabled(stateHandler: StateHandler): Boolean {
      if (stateHandler.hasFeature(Feature.VIDEO_LIBRARY)) {
        val config = stateHandler[UiConfigVideoLibrary::class]
        // With no clip lists the panel would have nothing to show, so it is not opened.
        if (config.videoClipLists.size <= 0) return false
        val menuState = stateHandler[UiStateMenu::class]
        menuState.openSubTool(TOOL_ID)
        return true
      }
      return false
    }
  }
}
