/*
 * Shows the sticker picker. Sixteen FragSticker pages are built from StickerLbrManager modes 0 to
 * 15, each paired with a tab title, and the pager and the tab layout are joined through
 * TabLayoutMediator. As the StickerListener, the activity adds a picked sticker to
 * selectedStickers or removes it again, capped at 20. A sticker missing from storage gets its own
 * uniquely named download work, and tvCount shows the current selection size after every pick.
 */
package mws.photography.stylishnamemaker.views.activites

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.base.BaseBindingActivity
import app.editor.PagerFragmentAdapter
import app.library.StickerLbrManager
import app.sticker.StickerListener
import app.tabs.PagerTabConfigurator
import app.ui.ActionClickListener
import app.ui.ActivityClickListener
import com.google.android.material.tabs.TabLayoutMediator
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.ActStickerBinding
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes
import mws.photography.stylishnamemaker.views.fragments.FragSticker
import mws.photography.stylishnamemaker.views.workers.CallbackWorker

class ActSticker : BaseBindingActivity<ActStickerBinding>(), StickerListener {
    /**
     * Keeps picks in the order they were made; contains and remove match entries by
     * StickerImageRes equality.
     */
    val selectedStickers = ArrayList<StickerImageRes>()

    override val bindingInflater: (LayoutInflater) -> ActStickerBinding
        get() = ActStickerBinding::inflate

    override fun setupViews() {
        binding.ivBack.setOnClickListener(ActionClickListener(this, 2))
        binding.ivDone.setOnClickListener(ActivityClickListener(this, 3))

        val pager = binding.viewPager
        val fragmentAdapter = PagerFragmentAdapter(this)

        // The shared manager is created here with this activity as its context only if no instance
        // exists yet.
        if (StickerLbrManager.instance == null) {
            StickerLbrManager.instance = StickerLbrManager(this)
        }
        val instance: StickerLbrManager = StickerLbrManager.instance!!
        Log.d("", "------>>" + instance.getListByMode(1)[0])
        // Fragments and titles are added in pairs, so index i in both lists is the same page and
        // tab; adding one without the other would put labels on the wrong pages.
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(0)))
        fragmentAdapter.titles.add("emoji")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(1)))
        fragmentAdapter.titles.add("snap")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(2)))
        fragmentAdapter.titles.add("cute")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(3)))
        fragmentAdapter.titles.add("fresh")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(4)))
        fragmentAdapter.titles.add("giddy")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(5)))
        fragmentAdapter.titles.add("queen")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(6)))
        fragmentAdapter.titles.add("sticky")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(7)))
        fragmentAdapter.titles.add("summer")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(8)))
        fragmentAdapter.titles.add("decorate")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(9)))
        fragmentAdapter.titles.add("writing")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(10)))
        fragmentAdapter.titles.add("girl")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(11)))
        fragmentAdapter.titles.add("cartoon")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(12)))
        fragmentAdapter.titles.add("amoji")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(13)))
        fragmentAdapter.titles.add("makeup")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(14)))
        fragmentAdapter.titles.add("golden")
        fragmentAdapter.fragments.add(
            FragSticker.newInstance(instance.getListByMode(15)))
        fragmentAdapter.titles.add("love")
        // The adapter must be set before attach, because TabLayoutMediator throws when the
        // ViewPager2 has no adapter.
        pager.adapter = fragmentAdapter
        TabLayoutMediator(binding.tabLayout, pager, PagerTabConfigurator(
            fragmentAdapter
        )).attach()

        // Runs after attach so the tabs exist; child 0 of the TabLayout is its internal strip,
        // holding one view per tab. The margins are raw pixels, not dp.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tabStrip = binding.tabLayout.getChildAt(0) as ViewGroup
            val tab = tabStrip.getChildAt(i)
            val params = tab.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(15, 5, 15, 5)
            tab.requestLayout()
        }
    }

    /**
     * Example: with 20 picked, a new sticker only shows the toast, while tapping one of those 20
     * removes it and leaves 19.
     */
    override fun onStickerSelected(res: StickerImageRes) {
        // At most 20 stickers: a 21st is refused with the toast, while deselecting always works.
        if (selectedStickers.size < 20 || selectedStickers.contains(res)) {
            if (selectedStickers.contains(res)) {
                selectedStickers.remove(res)
            } else {
                // The sticker joins the selection at once; the download runs in the background and
                // is not awaited.
                if (!res.isAvailableInStorage(this)) {
                    val downloadWorkRequest = OneTimeWorkRequest.Builder(
                        CallbackWorker::class.java
                    )
                    // The worker's input is the target folder and the source URL, under these two
                    // keys.
                    val data = Data.Builder()
                    data.putString("GET_BASE_DIR_PATH", res.getBaseDirPath())
                    data.putString("GET_FILE_URL", res.getFileUrl())
                    val input = data.build()
                    downloadWorkRequest.setInputData(input)
                    downloadWorkRequest.addTag("TAG_OUTPUT")
                    val workManager = WorkManager.getInstance(this)
                    // One name per file: the download of an earlier pick is neither cancelled nor
                    // failed with it; a second pick of the same file is queued after the first.
                    workManager.beginUniqueWork(
                        "DownloadSingleImage" + res.getFileUrl(),
                        ExistingWorkPolicy.APPEND_OR_REPLACE,
                        downloadWorkRequest.build()
                    ).enqueue()
                }
                selectedStickers.add(res)
            }
        } else {
            Toast.makeText(
                this, resources.getString(R.string.str_max_sticker),
                Toast.LENGTH_SHORT
            ).show()
        }
        // Set in every branch, including the refused one, where the count stays the same.
        binding.tvCount.text = selectedStickers.size.toString()
    }
}
