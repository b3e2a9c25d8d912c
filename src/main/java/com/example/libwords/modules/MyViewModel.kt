/*
 * A ViewModel that starts two coroutines in viewModelScope as soon as it is built. One collects a
 * hand-made flow created by unsafeFlow from the nested Flow and FlowCollector interfaces, and the
 * other logs before and after a two-second delay. The remaining private suspend methods exercise
 * kotlinx flow operators and counting loops, and each logs what it receives. Work launched in
 * uiScope is tied to viewModelJob, which onCleared cancels, while the ViewModel framework cancels
 * viewModelScope.
 */
package com.example.libwords.modules

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class MyViewModel:ViewModel() {
    /**
     * A SupervisorJob keeps one failing child from cancelling the others, and cancelling it in
     * onCleared stops everything started in uiScope.
     */
    private val viewModelJob = SupervisorJob()
    private val uiScope = CoroutineScope(Dispatchers.IO + viewModelJob)
    init {
        Runtime.getRuntime().availableProcessors();
        viewModelScope.launch {
            // Collecting runs this block directly with the anonymous collector as receiver, so the
            // first log is followed by emit(1) calling that collector's emit with value 1.
            unsafeFlow<Int> {
                Log.e("TAG","当前结果等于count2=11111:")
                emit(1)
            }.collect(object : FlowCollector<Int> {
                override suspend fun emit(value: Int) {
                    Log.e("TAG","当前结果等于count2=22222:"+value)
                }
            })
        }
        viewModelScope.launch {
            Log.e("TAG","当前结果等于count2=:")
            delay(2000)
            Log.e("TAG","当前结果等于count3=:")
        }

    }
    private fun launchDataLoad() {
        // sortList never returns on its own, so this coroutine ends only when viewModelJob is
        // cancelled in onCleared.
        uiScope.launch {
            sortList()
        }
    }
    suspend fun sortList() = withContext(Dispatchers.Default) {
        var count = 0
        delay(5000)
        // The loop never exits, but each delay is a cancellation point, so cancellation stops it
        // within one 5000 ms wait.
        while(true){
            Log.e("TAG","AAAAAAAAcount: "+count)
            count++
            delay(5000)
        }
    }
    fun curTime():Long{
        return System.currentTimeMillis()
    }

    /**
     * 背压测试
     */
    private suspend fun flowTestFour(){
        var start = 0L
        (0..50).asFlow()
            .onStart { start = curTime() }
            .onEach { value -> delay(100) // pretend we are asking for a value
                Log.e("TAG","Collect Emit $value (${curTime() - start}ms) ")
            }
            .buffer(10)
            .collect { value -> Log.e("TAG","Collect $value starts (${curTime() - start}ms) ")
                 delay(500) // pretend we are consuming value
                Log.e("TAG","Collect $value ends (${curTime() - start}ms) ")
            }
    }

   private suspend  fun flowTestThree(){
        // Sends 0 through 100 one second apart, so collect suspends for roughly 101 s.
        channelFlow {
            for (i in 0..100) {
                delay(1000)
                send(i)
            }
        }.collect {
            Log.e("TAG3333","index:"+it)
        }
    }

    private suspend  fun flowTestTwo(){
        listOf(1,2,3,4,5,6).asFlow().collect {
            Log.e("TAG2222","index:"+it)
        }
    }
   private suspend fun flowTestOne(){
        // A new value cancels any block still running for the previous one.
        flowOf(1,2,3,4,5).collectLatest {
            Log.e("TAG1111","index:"+it)
        }
    }

   interface FlowCollector<in T> {

        /**
         * Collects a given [value].
         */
        public suspend fun emit(value: T)
    }

   interface Flow<out T> {

        /**
         * Collects the given [collector] into this flow.
         *
         * This invocation does not return until this flow completes normally or exceptionally.
         * It may invoke [FlowCollector.emit] zero or more times before completion.
         *
         * Note that this is a _cold_ flow -- it builds each new value for every collector separately.
         */
        public suspend fun collect(collector: FlowCollector<T>)
    }
    @OptIn(kotlin.experimental.ExperimentalTypeInference::class)
    internal inline fun <T> unsafeFlow(@BuilderInference crossinline block: suspend FlowCollector<T>.() -> Unit): Flow<T> {
        return object : Flow<T> {
            override suspend fun collect(collector: FlowCollector<T>) {
                collector.block()
            }
        }
    }
    private  suspend fun flowTest(){
        flow<Int> {
            for (index in 0..100){
                emit(index)
            }
        }.onCompletion {
        }.collect {
            Log.e("TAG","index:"+it)
        }
    }
   private  suspend fun gosAction():Int{
        // Moves the loop in goAction onto Dispatchers.Default and returns its result.
        return withContext(Dispatchers.Default){
            goAction()
        }
    }
   private suspend fun goAction():Int{
        var count = 0;
        // Ten passes of 5000 ms each, so it returns 10 after about 50 s.
        while (count<10){
            delay(5000)
            Log.e("TAG","count: "+count)
            count++
        }
        return count
    }
    override fun onCleared() {
        super.onCleared()
        // Cancels all coroutines launched in uiScope, such as the sortList loop.
        viewModelJob.cancel()
    }
}
