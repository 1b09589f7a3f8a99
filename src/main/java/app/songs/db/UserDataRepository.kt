/*
 * Contract for storing, reading and replacing a UserData record; reads default to id 0.
 */
package app.songs.db

interface UserDataRepository {
    fun insertUserData(userData: UserData)
    fun getUserData(id: Int = 0): UserData?
    fun updateUserData(userData: UserData)
}
