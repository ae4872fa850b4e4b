package app.webplayer;

/**
 * Names arrive already quoted, such as "'state'". The suffix counts the name plus its arguments,
 * so callFunctionWith3 takes a name and two arguments.
 */
public interface WebPlayerJs {
    void callFunction(String functionName);
    PlayerScriptCalls getScriptCalls();

    void callFunctionWith(String functionName, String param1);
    void callFunctionWith3(String functionName, String param1, String param2);
    void callFunctionWith5(String functionName, String param1, String param2, String param3, String param4);
    void callFunctionWith4(String functionName, String param1, String param2, String param3);
}
