/*
 * Bottom sheet that lets the user edit a prefilled promotional text and hand it off as a LinkedIn
 * UGC post request. onViewCreated fills the text field from buildShareText and wires the toolbar
 * close button and the post button. onPostClicked turns the trimmed text into a
 * LinkedinPostRequest and passes it to the ShareCallback given at construction, so the caller owns
 * posting and dismissal. Views come from a cache that onDestroyView empties, so lookups only work
 * between onViewCreated and onDestroyView.
 */
package com.prilelia.resume.settings.invite.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar

import app.prefs.SharedPrefStore
import app.res.LayoutIds

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prilelia.resume.R
import com.prilelia.resume.data.model.linkedin.ComLinkedinUgcShareContent
import com.prilelia.resume.data.model.linkedin.LinkedinPostRequest
import com.prilelia.resume.data.model.linkedin.ShareCommentary
import com.prilelia.resume.data.model.linkedin.SpecificContent
import com.prilelia.resume.data.model.linkedin.Visibility

import java.util.Locale

class LinkedinShareFragment(
    private val shareCallback: ShareCallback, private val shareLink: String,
    private val userID: String
) : BottomSheetDialogFragment() {
    private var providerLink: String? = null
    private var providerState: String? = null
    private var providerRedirectUrl: String? = null
    private var providerLinkedinCode: String? = null
    lateinit var mSharedPreferencesRepository: SharedPrefStore


    companion object

    private fun buildShareText(): String {
        val template =
            "Improve your #resume and boost your #career opportunities " +
                    "with #Acme's instant #AI powered feedback." + "\n\n" +
                    "Experience the magic here:" + "\n" +
                    "$shareLink\n\n #smart #jobHunt #cv"

        // The fixed wording has no format specifiers, so the empty argument is never substituted.
        return String.format(Locale.ENGLISH, template, "")
    }

    private fun onCloseClicked(v: View?) {
        this.dismiss()
    }


    private fun onPostClicked(v: View?) {
        // The cast assumes the layout defines LayoutIds.idPrimary as an AppCompatEditText; a
        // missing id gives null and the cast throws.
        val textField = getCachedView(LayoutIds.idPrimary) as AppCompatEditText

        val content = textField.text.toString().trim()
        // Whitespace-only text counts as empty, so it only shows a toast and nothing reaches the
        // callback.
        if (content.isNotEmpty()) {
            // The author is the member URN built from userID, so userID "abc" gives
            // "urn:li:person:abc". The share carries no media ("NONE") and is public, and Gson
            // writes the nested content and visibility under the dotted keys set with
            // SerializedName.
            val payload = LinkedinPostRequest(
                "urn:li:person:$userID",
                "PUBLISHED",
                SpecificContent(
                    ComLinkedinUgcShareContent(
                        ShareCommentary(textField.text.toString().trim()), "NONE"
                    )
                ), Visibility("PUBLIC")
            )
            // The sheet stays open after submitting; only the close button dismisses it here.
            shareCallback.onSubmit(payload)
        } else {
            Toast.makeText(
                this.requireContext(),
                "Post is empty", Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Implemented by the host, which receives the finished request and decides what to do with it.
     */
    interface ShareCallback {
        fun onSubmit(payload: LinkedinPostRequest)
    }


    //region Lifecycle - Data Loading & Initialization

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSharedPreferencesRepository =
            SharedPrefStore(requireContext().applicationContext)



        // The four provider values are read once, each time the fragment is created.
        providerLink =
            mSharedPreferencesRepository.getString("PROVIDER_LINK")
        providerState =
            mSharedPreferencesRepository.getString("PROVIDER_STATE")
        providerRedirectUrl =
            mSharedPreferencesRepository.getString("PROVIDER_REDIRECT_URL")
        providerLinkedinCode =
            mSharedPreferencesRepository.getString("PROVIDER_LINKEDIN_CODE")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.linkedin_post_share_layout,
            container,
            false
        )
    }

    /**
     * Runs after onCreateView, so getCachedView can find the inflated views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(LayoutIds.idPrimary) as AppCompatEditText).setText(buildShareText())
        //Title
        val titleBar = getCachedView(LayoutIds.idTertiary) as Toolbar
        //Close
        titleBar.setNavigationOnClickListener { v: View? ->
            this.onCloseClicked(v)
        }
        //Post
        val post = getCachedView(LayoutIds.idSecondary) as AppCompatButton
        post.setOnClickListener { v: View? ->
            this.onPostClicked(v)
        }
    }

    /**
     * The cached views belong to the destroyed hierarchy; keeping them would hand back stale views
     * once the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Views looked up by id, kept until the fragment's view is destroyed
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Returns the cached view, or finds it in the current view and caches it. A miss is not
     * cached, so a missing id is searched again on each call. It returns null before onCreateView
     * and after onDestroyView.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }


}
