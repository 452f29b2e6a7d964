/*
 * Decides where startup goes once enrollment has been checked. It builds a view model scoped to
 * this fragment from the application's repository and asks it to check enrollment when the view is
 * created and again on every resume. It then reacts to two LiveData values: a false enrollCheck
 * navigates to the enroll activity, and a server value other than "nodata" opens BrowserActivity
 * in a new task and finishes the host activity.
 */
package com.tordevel.imtgo.presentation.startupValidator.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.databinding.FragmentCheckEnrollBinding
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorViewModel
import com.tordevel.imtgo.repositories.StartupValidatorRepository

class CheckEnrollFragment : Fragment() {

    private lateinit var binding: FragmentCheckEnrollBinding
    private lateinit var startupValidatorViewModel: StartupValidatorViewModel
    private lateinit var viewModelFactory: StartupValidatorViewModel.StartupValidatorViewModelFactory
    private lateinit var application: IMTGoApplication
    private lateinit var repository: StartupValidatorRepository

    private val TAG = this.javaClass.enclosingClass?.simpleName

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentCheckEnrollBinding.inflate(inflater, container, false)

        // This must run before checkEnrollment, because the view model is a lateinit field and
        // reading it earlier throws.
        initViewModel()
        startupValidatorViewModel.checkEnrollment()

        return binding.root
    }

    private fun initViewModel() {
        application = requireActivity().application as IMTGoApplication
        repository = application.startTupValidatorRepository
        // The repository object belongs to the application, so each fragment that calls this
        // replaces its context with its own.
        repository.context = requireContext()
        viewModelFactory = StartupValidatorViewModel.StartupValidatorViewModelFactory(repository)
        // Scoped to this fragment, so this view model instance is kept across recreation of this
        // fragment and is separate from the ones other fragments obtain.
        startupValidatorViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[StartupValidatorViewModel::class.java]

    }

    override fun onResume() {
        super.onResume()
        Log.d("enrollError","onResume checkEnrollFragment")
        // Checking again on resume makes coming back from the enroll activity re-run the check.
        startupValidatorViewModel.checkEnrollment()
        // The observers stay for the view's life, so they are added on the first resume only
        if (!startupValidatorViewModel.enrollCheck.hasObservers()) initEnrollObservers()
    }

    private fun initEnrollObservers() {
        startupValidatorViewModel.enrollCheck.observe(viewLifecycleOwner) {
            Log.d("enrollError","enrollCheck checkEnrollFragment: $it")

            // A null value throws here, and only false navigates, so true does nothing in this
            // observer.
            if (!it!!){
                findNavController().navigate(R.id.action_checkEnrollFragment_to_enrollActivity)
            }
        }

        startupValidatorViewModel.server.observe(viewLifecycleOwner){
            Log.d("enrollError","server checkEnrollFragment: $it")
            if (it != "nodata"){
                startActivity(Intent(requireContext(), BrowserActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so
                    // the browser starts as the root of a fresh task.
                    this.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                })
                requireActivity().finish()
            }
        }
    }
}
